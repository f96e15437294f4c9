<?xml version="1.0" encoding="UTF-8"?>
<!-- Imported by every stage: its parameters, the copy of what a stage does not change, and the
     lookups in the xgen document. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:x="http://www.elektrobit.com/2013/xgen" xmlns:l="http://www.elektrobit.com/2013/xgen/local"
                exclude-result-prefixes="xs">

    <xsl:param name="l:NL" select="'&#10;'"/>
    <xsl:param name="l:indent" select="'    '"/>
    <!-- the artifact's processing instruction -->
    <xsl:param name="l:current-artifact"/>

    <xsl:variable name="l:module" select="normalize-space((//processing-instruction('module'))[1])"/>
    <!-- the module's own elements -->
    <xsl:variable name="l:own" select="(//x:module[@name = $l:module], /*)[1]/*"/>
    <xsl:variable name="l:artifacts" select="//processing-instruction('artifact')"/>
    <xsl:variable name="l:types" select="//x:type"/>
    <xsl:variable name="l:parameters" select="//(x:xgen | x:module)/x:parameter"/>
    <xsl:variable name="l:cpu-type" select="xs:integer(l:parameter('cpu-type', '32'))"/>
    <xsl:variable name="l:base-types" select="'boolean', 'uint8', 'sint8', 'uint16', 'sint16', 'uint32', 'sint32', 'uint64', 'sint64'"/>
    <xsl:variable name="l:base-sizes" select="1, 1, 1, 2, 2, 4, 4, 8, 8"/>

    <xsl:template match="@* | node()">
        <xsl:copy>
            <xsl:apply-templates select="@* | node()"/>
        </xsl:copy>
    </xsl:template>

    <!-- the text of the first top-level parameter of the name, else the default -->
    <xsl:function name="l:parameter" as="xs:string?">
        <xsl:param name="name"/>
        <xsl:param name="default"/>
        <xsl:sequence select="($l:parameters[@name = $name][1]/normalize-space(), $default)[1]"/>
    </xsl:function>

    <!-- the value of an attribute in a processing instruction's text -->
    <xsl:function name="l:pi-attribute" as="xs:string">
        <xsl:param name="pi"/>
        <xsl:param name="name"/>
        <xsl:sequence select="replace($pi, concat('^(.*\s)?', $name, '\s*=\s*[''&quot;]([^''&quot;]*).*$'), '$2', 's')"/>
    </xsl:function>

    <!-- the #include of the file of the document's first artifact of the type, if there is one -->
    <xsl:function name="l:include" as="xs:string?">
        <xsl:param name="type"/>
        <xsl:sequence select="($l:artifacts[l:pi-attribute(., 'type') = $type])[1]/concat('#include &quot;', l:pi-attribute(., 'file'), '&quot;')"/>
    </xsl:function>

    <!-- the declaration of a type, reference typedefs followed -->
    <xsl:function name="l:resolve" as="element(x:type)?">
        <xsl:param name="name"/>
        <xsl:variable name="type" select="$l:types[@name = $name][1]"/>
        <xsl:sequence select="if ($type/x:reference) then l:resolve($type/x:reference/@type) else $type"/>
    </xsl:function>

    <xsl:function name="l:base-size" as="xs:integer?">
        <xsl:param name="name"/>
        <xsl:sequence select="$l:base-sizes[index-of($l:base-types, $name)[1]]"/>
    </xsl:function>

    <xsl:function name="l:alignment" as="xs:integer">
        <xsl:param name="size"/>
        <xsl:sequence select="min(($size, $l:cpu-type idiv 8))"/>
    </xsl:function>

    <!-- the next multiple of the alignment -->
    <xsl:function name="l:align" as="xs:integer">
        <xsl:param name="offset" as="xs:integer"/>
        <xsl:param name="alignment" as="xs:integer"/>
        <xsl:sequence select="(($offset + $alignment - 1) idiv $alignment) * $alignment"/>
    </xsl:function>

    <!-- a C declaration under a compiler abstraction; a post-build reference is a uint32 -->
    <xsl:function name="l:declaration" as="xs:string">
        <xsl:param name="abstraction"/>
        <xsl:param name="type"/>
        <xsl:param name="name"/>
        <xsl:variable name="a" select="$abstraction/*"/>
        <xsl:sequence select="if ($a/self::x:ref2cfg) then concat('VAR(uint32, TYPEDEF) ', $name)
                              else concat(upper-case(local-name($a)), '(', $type, ', ', $a/@memory-class, ') ', $name)"/>
    </xsl:function>

    <!-- a line of text at a nesting level -->
    <xsl:function name="l:line" as="xs:string">
        <xsl:param name="level" as="xs:integer"/>
        <xsl:param name="text"/>
        <xsl:sequence select="concat(string-join(for $i in 1 to $level return $l:indent, ''), $text, $l:NL)"/>
    </xsl:function>

    <!-- a header file: its guard from the file name, an include and the body's lines -->
    <xsl:template name="l:header">
        <xsl:param name="include" as="xs:string?"/>
        <xsl:param name="body" as="xs:string*"/>
        <xsl:variable name="guard" select="upper-case(replace(/*/@l:file, '[^A-Za-z0-9]', '_'))"/>
        <xsl:value-of select="concat('#ifndef ', $guard), concat('#define ', $guard), '',
                              if ($include) then ($include, '') else (), $body, '#endif', ''" separator="{$l:NL}"/>
    </xsl:template>
</xsl:stylesheet>
