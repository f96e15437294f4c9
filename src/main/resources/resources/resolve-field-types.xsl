<?xml version="1.0" encoding="UTF-8"?>
<!-- Gives each field of the module's own instances its type, its C designator path and the
     member name or array index it stands for. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:instance[. intersect $l:own]">
        <xsl:copy>
            <xsl:apply-templates select="@* | node() except x:field"/>
            <xsl:apply-templates select="x:field" mode="l:field">
                <xsl:with-param name="type" select="@type"/>
            </xsl:apply-templates>
        </xsl:copy>
    </xsl:template>

    <!-- a field of a struct of the type, or with count a cell of an array of the type -->
    <xsl:template match="x:field" mode="l:field">
        <xsl:param name="type"/>
        <xsl:param name="count" select="()"/>
        <xsl:param name="path" select="()"/>
        <xsl:variable name="i" select="count(preceding-sibling::x:field)"/>
        <xsl:variable name="cell" select="$count and $i lt xs:integer($count)"/>
        <xsl:variable name="member" select="if ($count) then () else l:resolve($type)/x:struct/x:member[$i + 1]"/>
        <xsl:if test="not($cell or $member)">
            <xsl:message terminate="yes" select="concat('The field ', $i + 1, ' of ''',
                string-join((ancestor::x:instance/@name, $path), '.'), ''' has no member or cell to match')"/>
        </xsl:if>
        <xsl:variable name="field-type" select="if ($cell) then $type else $member/@type"/>
        <xsl:variable name="field-path" select="if ($cell) then concat($path, '[', $i, ']') else string-join(($path, $member/@name), '.')"/>
        <xsl:copy>
            <xsl:apply-templates select="@*"/>
            <xsl:attribute name="l:type" select="$field-type"/>
            <xsl:attribute name="l:path" select="$field-path"/>
            <xsl:attribute name="{if ($cell) then 'l:index' else 'l:name'}" select="if ($cell) then $i else $member/@name"/>
            <xsl:apply-templates select="node() except x:field"/>
            <xsl:apply-templates select="x:field" mode="l:field">
                <xsl:with-param name="type" select="$field-type"/>
                <xsl:with-param name="count" select="$member/@count"/>
                <xsl:with-param name="path" select="$field-path"/>
            </xsl:apply-templates>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
