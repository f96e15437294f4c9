<?xml version="1.0" encoding="UTF-8"?>
<!-- Replaces each import by a copy of the instance it names. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:import">
        <xsl:variable name="instance" select="//x:instance[@name = current()/@instance][1]"/>
        <xsl:if test="not($instance)">
            <xsl:message terminate="yes" select="concat('Import of the unknown instance ''', @instance, '''')"/>
        </xsl:if>
        <xsl:copy-of select="$instance"/>
    </xsl:template>
</xsl:stylesheet>
