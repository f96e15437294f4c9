<?xml version="1.0" encoding="UTF-8"?>
<!-- The post-build header: an extern declaration for each of the module's own instances. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>
    <xsl:output method="text"/>

    <xsl:template match="/">
        <xsl:call-template name="l:header">
            <xsl:with-param name="include" select="l:include('types-h')"/>
            <xsl:with-param name="body" select="(for $i in $l:own/self::x:instance
                return concat('extern ', l:declaration($i/x:compiler-abstraction, $i/@type, $i/@name), ';'), '')"/>
        </xsl:call-template>
    </xsl:template>
</xsl:stylesheet>
