<?xml version="1.0" encoding="UTF-8"?>
<!-- The post-build C source: a definition with a braced initializer for each of the module's own
     instances. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>
    <xsl:output method="text"/>

    <xsl:template match="/">
        <xsl:value-of select="'#include &lt;stddef.h&gt;', l:include('postbuild-h'), ''"
                      separator="{$l:NL}"/>
        <xsl:apply-templates select="$l:own/self::x:instance"/>
    </xsl:template>

    <xsl:template match="x:instance">
        <xsl:value-of select="concat($l:NL, l:declaration(x:compiler-abstraction, @type, @name), ' =', $l:NL, '{', $l:NL)"/>
        <xsl:apply-templates select="x:field | x:int | x:symbol | x:ref">
            <xsl:with-param name="level" select="1"/>
        </xsl:apply-templates>
        <xsl:value-of select="concat('};', $l:NL)"/>
    </xsl:template>

    <!-- a struct or an array -->
    <xsl:template match="x:field">
        <xsl:param name="level"/>
        <xsl:value-of select="l:line($level, '{')"/>
        <xsl:apply-templates select="*">
            <xsl:with-param name="level" select="$level + 1"/>
        </xsl:apply-templates>
        <xsl:value-of select="l:line($level, '},')"/>
    </xsl:template>

    <xsl:template match="x:field[x:int | x:symbol | x:ref]">
        <xsl:param name="level"/>
        <xsl:apply-templates select="*">
            <xsl:with-param name="level" select="$level"/>
        </xsl:apply-templates>
    </xsl:template>

    <!-- a leaf, commented with its member name or array index and its field's comment -->
    <xsl:template match="x:int | x:symbol | x:ref">
        <xsl:param name="level"/>
        <xsl:variable name="value" select="if (self::x:ref) then (@l:path/concat('offsetof(', ancestor::x:instance/@type, ', ', ., ')'), '0xFFFFFFFFU')[1]
                                           else normalize-space()"/>
        <xsl:value-of select="l:line($level, concat($value, ', /* ',
            string-join(((../@l:name, ../@l:index/concat('[', ., ']'), ../@name)[1], ../@comment), ', '), ' */'))"/>
    </xsl:template>
</xsl:stylesheet>
