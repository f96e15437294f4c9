<?xml version="1.0" encoding="UTF-8"?>
<!-- Lays out the module's own instances as C does: each field gets its offset from the start of
     its instance and its size, each instance its size and alignment. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:instance[. intersect $l:own]">
        <xsl:variable name="layout" select="l:layout(@type)"/>
        <xsl:copy>
            <xsl:apply-templates select="@*"/>
            <xsl:attribute name="l:size" select="$layout[1]"/>
            <xsl:attribute name="l:alignment" select="$layout[2]"/>
            <xsl:apply-templates select="node() except x:field"/>
            <xsl:call-template name="l:fields">
                <xsl:with-param name="offset" select="0"/>
                <xsl:with-param name="members" select="l:resolve(@type)/x:struct/x:member"/>
            </xsl:call-template>
        </xsl:copy>
    </xsl:template>

    <!-- the child fields: the struct members at their offsets, or with cell-size the cells of the array member -->
    <xsl:template name="l:fields">
        <xsl:param name="offset" as="xs:integer"/>
        <xsl:param name="members" as="element(x:member)*"/>
        <xsl:param name="cell-size" as="xs:integer?" select="()"/>
        <xsl:variable name="offsets" select="l:offsets($members, 0)"/>
        <xsl:for-each select="x:field">
            <xsl:variable name="i" select="position()"/>
            <xsl:variable name="member" select="if (exists($cell-size)) then $members else $members[$i]"/>
            <xsl:variable name="array" select="$member/@count and empty($cell-size)"/>
            <xsl:variable name="element-size" select="l:element-layout($member)[1]"/>
            <xsl:variable name="field-offset" select="$offset + (if (exists($cell-size)) then ($i - 1) * $cell-size else $offsets[$i])"/>
            <xsl:copy>
                <xsl:apply-templates select="@*"/>
                <xsl:attribute name="l:offset" select="$field-offset"/>
                <xsl:attribute name="l:size" select="if ($array) then $element-size * xs:integer($member/@count) else $element-size"/>
                <xsl:apply-templates select="node() except x:field"/>
                <xsl:call-template name="l:fields">
                    <xsl:with-param name="offset" select="$field-offset"/>
                    <xsl:with-param name="members" select="if ($array) then $member else l:resolve($member/@type)/x:struct/x:member"/>
                    <xsl:with-param name="cell-size" select="if ($array) then $element-size else ()"/>
                </xsl:call-template>
            </xsl:copy>
        </xsl:for-each>
    </xsl:template>

    <!-- the size and alignment of a type -->
    <xsl:function name="l:layout" as="xs:integer+">
        <xsl:param name="name"/>
        <xsl:variable name="type" select="l:resolve($name)"/>
        <xsl:variable name="members" select="$type/x:struct/x:member"/>
        <xsl:variable name="alignment" select="max((1, for $m in $members return l:element-layout($m)[2]))"/>
        <xsl:sequence select="if ($type/@l:size) then (xs:integer($type/@l:size), xs:integer($type/@l:alignment))
                              else (l:align(l:offsets($members, 0)[last()], $alignment), $alignment)"/>
    </xsl:function>

    <!-- the size and alignment of one element of a member; a post-build reference is a uint32 -->
    <xsl:function name="l:element-layout" as="xs:integer+">
        <xsl:param name="member" as="element(x:member)"/>
        <xsl:sequence select="if ($member/x:compiler-abstraction/x:ref2cfg) then (4, l:alignment(4)) else l:layout($member/@type)"/>
    </xsl:function>

    <!-- the offset of each member from the start, then the end of the last -->
    <xsl:function name="l:offsets" as="xs:integer+">
        <xsl:param name="members" as="element(x:member)*"/>
        <xsl:param name="start" as="xs:integer"/>
        <xsl:variable name="layout" select="$members[1]/l:element-layout(.)"/>
        <xsl:variable name="offset" select="if (exists($layout)) then l:align($start, $layout[2]) else $start"/>
        <xsl:sequence select="if (empty($members)) then $start else ($offset,
            l:offsets(subsequence($members, 2), $offset + $layout[1] * xs:integer(($members[1]/@count, 1)[1])))"/>
    </xsl:function>
</xsl:stylesheet>
