<?xml version="1.0" encoding="UTF-8"?>
<!-- The types header: a typedef for each of the module's own types. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>
    <xsl:output method="text"/>

    <xsl:template match="/">
        <xsl:call-template name="l:header">
            <xsl:with-param name="include" select="'#include &lt;Std_Types.h&gt;'"/>
            <xsl:with-param name="body" as="xs:string*">
                <xsl:apply-templates select="$l:own/self::x:type"/>
            </xsl:with-param>
        </xsl:call-template>
    </xsl:template>

    <xsl:template match="x:type[x:reference]" as="xs:string*">
        <xsl:sequence select="concat('typedef ', l:declaration(x:reference/x:compiler-abstraction, x:reference/@type, @name), ';'), ''"/>
    </xsl:template>

    <xsl:template match="x:type[x:struct]" as="xs:string*">
        <xsl:sequence select="'typedef struct', '{',
            for $m in x:struct/x:member return concat($l:indent,
                l:declaration($m/x:compiler-abstraction, $m/@type, concat($m/@name, $m/@count/concat('[', ., ']'))), ';',
                $m/x:compiler-abstraction/x:ref2cfg/concat(' /* reference to ', $m/@type, ' */')),
            concat('} ', @name, ';'), ''"/>
    </xsl:template>

    <xsl:template match="x:type"/>
</xsl:stylesheet>
