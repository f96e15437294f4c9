<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns each of the module's own instances into its leaf values as numbers, in offset order. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:instance[. intersect $l:own]">
        <xsl:variable name="instance" select="."/>
        <xsl:copy>
            <xsl:apply-templates select="@* | x:parameter"/>
            <xsl:for-each select="descendant-or-self::*[x:int | x:symbol | x:ref]">
                <xsl:sort select="xs:integer((@l:offset, 0)[1])"/>
                <xsl:variable name="symbol" select="x:symbol/normalize-space()"/>
                <xsl:variable name="value" select="if (x:int) then x:int
                    else if (x:ref) then ($instance//x:field[@l:path = current()/x:ref/@l:path]/@l:offset, 4294967295)[1]
                    else if ($symbol = 'TRUE') then 1 else if ($symbol = 'FALSE') then 0 else l:parameter($symbol, ())"/>
                <xsl:if test="empty($value)">
                    <xsl:message terminate="yes" select="concat('The symbol ''', $symbol, ''' in the instance ''', $instance/@name, ''' has no value')"/>
                </xsl:if>
                <l:value offset="{(@l:offset, 0)[1]}" size="{(@l:size, $instance/@l:size)[1]}">
                    <xsl:value-of select="xs:integer($value)"/>
                </l:value>
            </xsl:for-each>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
