<?xml version="1.0" encoding="UTF-8"?>
<!-- Gives each reference of the module's own instances the path of its target, and replaces each
     parameter reference by the content of the parameter it names. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:ref[*][ancestor::x:instance intersect $l:own]">
        <xsl:variable name="path" select="replace(string-join(for $step in * return
            if ($step/self::x:array-field) then concat('[', $step/@index, ']') else concat('.', $step/@name), ''), '^\.', '')"/>
        <xsl:if test="not(ancestor::x:instance//x:field[@l:path = $path])">
            <xsl:message terminate="yes" select="concat('The reference to ''', $path, ''' in the instance ''',
                ancestor::x:instance/@name, ''' has no target')"/>
        </xsl:if>
        <xsl:copy>
            <xsl:attribute name="l:path" select="$path"/>
            <xsl:apply-templates select="@* | node()"/>
        </xsl:copy>
    </xsl:template>

    <xsl:template match="x:parameter[@reference]">
        <xsl:variable name="top" select="$l:parameters[@name = substring-before(current()/@reference, '.')][1]"/>
        <xsl:apply-templates select="$top/x:parameter[@name = substring-after(current()/@reference, '.')][1]/node()"/>
    </xsl:template>
</xsl:stylesheet>
