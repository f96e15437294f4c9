<?xml version="1.0" encoding="UTF-8"?>
<!-- Gives members and references without a compiler abstraction a TYPEDEF var, and instances
     without one a CONFIG_DATA const. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>

    <xsl:template match="x:member[not(x:compiler-abstraction)] | x:reference[not(x:compiler-abstraction)]">
        <xsl:copy>
            <xsl:apply-templates select="@* | node()"/>
            <x:compiler-abstraction><x:var memory-class="TYPEDEF"/></x:compiler-abstraction>
        </xsl:copy>
    </xsl:template>

    <xsl:template match="x:instance[not(x:compiler-abstraction)]">
        <xsl:copy>
            <xsl:apply-templates select="@* | x:parameter"/>
            <x:compiler-abstraction><x:const memory-class="CONFIG_DATA"/></x:compiler-abstraction>
            <xsl:apply-templates select="node() except x:parameter"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
