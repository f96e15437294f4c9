<?xml version="1.0" encoding="UTF-8"?>
<!-- Puts the module and the artifact's file, directory and type on the root. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="/*">
        <xsl:copy>
            <xsl:attribute name="l:module" select="$l:module"/>
            <xsl:for-each select="'file', 'directory', 'type'">
                <xsl:attribute name="l:{.}" select="l:pi-attribute($l:current-artifact, .)"/>
            </xsl:for-each>
            <xsl:apply-templates select="@* | node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
