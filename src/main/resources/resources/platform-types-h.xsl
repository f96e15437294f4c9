<?xml version="1.0" encoding="UTF-8"?>
<!-- Platform_Types.h: the platform's symbols from its parameters and the base types' typedefs. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>
    <xsl:output method="text"/>

    <xsl:template match="/">
        <xsl:variable name="int32" select="if ($l:cpu-type le 16) then 'long' else 'int'"/>
        <xsl:variable name="int64" select="if ($l:cpu-type le 32) then 'long long' else 'long'"/>
        <xsl:value-of select="'#ifndef PLATFORM_TYPES_H', '#define PLATFORM_TYPES_H', '',
            for $bits in (8, 16, 32, 64) return concat('#define CPU_TYPE_', $bits, ' ', $bits, 'U'),
            '#define MSB_FIRST 0U', '#define LSB_FIRST 1U', '#define HIGH_BYTE_FIRST 0U', '#define LOW_BYTE_FIRST 1U', '',
            concat('#define CPU_TYPE CPU_TYPE_', $l:cpu-type),
            concat('#define CPU_BIT_ORDER ', l:parameter('bit-order', 'LSB_FIRST')),
            concat('#define CPU_BYTE_ORDER ', l:parameter('byte-order', 'LOW_BYTE_FIRST')), '',
            '#ifndef TRUE', '#define TRUE 1U', '#endif', '#ifndef FALSE', '#define FALSE 0U', '#endif', '',
            'typedef unsigned char boolean;',
            'typedef unsigned char uint8;', 'typedef signed char sint8;',
            'typedef unsigned short uint16;', 'typedef signed short sint16;',
            concat('typedef unsigned ', $int32, ' uint32;'), concat('typedef signed ', $int32, ' sint32;'),
            concat('typedef unsigned ', $int64, ' uint64;'), concat('typedef signed ', $int64, ' sint64;'),
            'typedef float float32;', 'typedef double float64;', '', '#endif', ''" separator="{$l:NL}"/>
    </xsl:template>
</xsl:stylesheet>
