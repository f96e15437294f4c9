<?xml version="1.0" encoding="UTF-8"?>
<!-- Declares each base type that the document uses, with its size and alignment. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="/*">
        <xsl:variable name="users" select="//(x:member | x:reference | x:instance)"/>
        <xsl:for-each select="$users[not(@type = ($l:types/@name, $l:base-types))][1]">
            <xsl:message terminate="yes" select="concat('The ', local-name(), ' ''', (@name, ../@name)[1], ''' has the unknown type ''', @type, '''')"/>
        </xsl:for-each>
        <xsl:copy>
            <xsl:apply-templates select="@*"/>
            <xsl:for-each select="distinct-values($users/@type[. = $l:base-types][not(. = $l:types/@name)])">
                <x:type name="{.}" l:size="{l:base-size(.)}" l:alignment="{l:alignment(l:base-size(.))}"/>
            </xsl:for-each>
            <xsl:apply-templates select="node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
