<?xml version="1.0" encoding="UTF-8"?>
<!-- The post-build image as Motorola S-records: an S0 with the configuration's name, S3 records of
     the module's own instances one after another, each aligned, and an S7. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">
    <xsl:import href="resource://common.xsl"/>
    <xsl:output method="text"/>

    <xsl:variable name="l:high-byte-first" select="l:parameter('byte-order', 'LOW_BYTE_FIRST') = 'HIGH_BYTE_FIRST'"/>

    <xsl:template match="/">
        <xsl:variable name="instances" select="$l:own/self::x:instance"/>
        <xsl:variable name="image" select="l:image($instances, 0)"/>
        <xsl:variable name="name" select="($instances[1]/x:parameter[@name = 'postbuild-configuration-name']/normalize-space()[.], $instances[1]/@name)[1]"/>
        <xsl:value-of select="l:record('S0', 2, 0, string-to-codepoints($name)),
            for $r in 0 to (count($image) + 15) idiv 16 - 1 return l:record('S3', 4, $r * 16, subsequence($image, $r * 16 + 1, 16)),
            l:record('S7', 4, 0, ())" separator=""/>
    </xsl:template>

    <!-- the bytes of the instances from the address on, each at the next multiple of its alignment -->
    <xsl:function name="l:image" as="xs:integer*">
        <xsl:param name="instances" as="element()*"/>
        <xsl:param name="address" as="xs:integer"/>
        <xsl:for-each select="$instances[1]">
            <xsl:variable name="start" select="l:align($address, xs:integer(@l:alignment))"/>
            <xsl:sequence select="l:zeros($start - $address), l:data(l:value, 0, xs:integer(@l:size)),
                                  l:image(subsequence($instances, 2), $start + xs:integer(@l:size))"/>
        </xsl:for-each>
    </xsl:function>

    <!-- the bytes of the values from the offset to the end, gaps zero -->
    <xsl:function name="l:data" as="xs:integer*">
        <xsl:param name="values" as="element()*"/>
        <xsl:param name="offset" as="xs:integer"/>
        <xsl:param name="end" as="xs:integer"/>
        <xsl:variable name="value" select="$values[1]"/>
        <xsl:variable name="start" select="xs:integer(($value/@offset, $end)[1])"/>
        <xsl:variable name="size" select="xs:integer(($value/@size, 0)[1])"/>
        <xsl:variable name="bytes" select="if (empty($value)) then () else l:bytes(xs:integer($value), $size)"/>
        <xsl:sequence select="l:zeros($start - $offset), if ($l:high-byte-first) then reverse($bytes) else $bytes,
                              if (empty($value)) then () else l:data(subsequence($values, 2), $start + $size, $end)"/>
    </xsl:function>

    <!-- the low bytes of a value in two's complement, lowest first -->
    <xsl:function name="l:bytes" as="xs:integer*">
        <xsl:param name="value" as="xs:integer"/>
        <xsl:param name="size" as="xs:integer"/>
        <xsl:variable name="byte" select="($value mod 256 + 256) mod 256"/>
        <xsl:sequence select="if ($size le 0) then () else ($byte, l:bytes(($value - $byte) idiv 256, $size - 1))"/>
    </xsl:function>

    <xsl:function name="l:zeros" as="xs:integer*">
        <xsl:param name="count" as="xs:integer"/>
        <xsl:sequence select="for $i in 1 to $count return 0"/>
    </xsl:function>

    <xsl:function name="l:record" as="xs:string">
        <xsl:param name="type"/>
        <xsl:param name="address-size" as="xs:integer"/>
        <xsl:param name="address" as="xs:integer"/>
        <xsl:param name="data" as="xs:integer*"/>
        <xsl:variable name="bytes" select="$address-size + count($data) + 1, reverse(l:bytes($address, $address-size)), $data"/>
        <xsl:sequence select="concat($type, string-join(for $b in ($bytes, 255 - sum($bytes) mod 256) return l:hex($b, 2), ''), $l:NL)"/>
    </xsl:function>

    <xsl:function name="l:hex" as="xs:string">
        <xsl:param name="value" as="xs:integer"/>
        <xsl:param name="digits" as="xs:integer"/>
        <xsl:sequence select="if ($digits = 0) then '' else concat(l:hex($value idiv 16, $digits - 1), substring('0123456789ABCDEF', $value mod 16 + 1, 1))"/>
    </xsl:function>
</xsl:stylesheet>
