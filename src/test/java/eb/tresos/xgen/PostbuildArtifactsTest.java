/*
 * Checks the post-build artifacts generated for module M: a C file with the instances'
 * initializers and an S-record image in either byte order. It also checks the errors that stop
 * generation when a field, symbol or reference matches no member, cell or value. The shared TYPES,
 * ITEMS and MODULE strings hold one set of types and instances that the cases reuse or edit. Every
 * run also gets a post-build header artifact next to the one under test.
 */
package eb.tresos.xgen;

import static eb.tresos.xgen.Generation.artifact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PostbuildArtifactsTest {

    /**
     * M_ConfigType mixes a typedef'd member, an array of two structs and two ref2cfg members;
     * MODULE gives one of these a target and leaves the other empty.
     */
    private static final String TYPES = "<type name='M_ItemType'><struct><member name='id' type='uint8'/>"
            + "<member name='limit' type='uint16'/></struct></type>"
            + "<type name='M_ModeType'><reference type='uint8'/></type>"
            + "<type name='M_ConfigType'><struct><member name='mode' type='M_ModeType'/>"
            + "<member name='items' type='M_ItemType' count='2'/>"
            + "<member name='active' type='M_ItemType'><compiler-abstraction><ref2cfg/></compiler-abstraction></member>"
            + "<member name='spare' type='M_ItemType'><compiler-abstraction><ref2cfg/></compiler-abstraction></member>"
            + "</struct></type>";

    /**
     * Two cells of M_ItemType, each with its id and limit fields in member order: 1 and 1000, then
     * 2 and 2000.
     */
    private static final String ITEMS = "<field><field><field><int>1</int></field><field><int>1000</int></field></field>"
            + "<field><field><int>2</int></field><field><int>2000</int></field></field></field>";

    /**
     * A uint8 instance, then one of nested structs with padding, an array, a symbol, a comment, a
     * post-build reference and a null one.
     */
    private static final String MODULE = "<parameter name='postbuild-configuration-name'>"
            + "<parameter name='M_Extra'>VariantA</parameter></parameter><parameter name='M_FAST'>2</parameter>"
            + TYPES + "<instance name='M_Extra' type='uint8'><parameter name='postbuild-configuration-name'>"
            + "<parameter reference='postbuild-configuration-name.M_Extra'/></parameter><int>7</int></instance>"
            + "<instance name='M_Config' type='M_ConfigType'><field comment='operating mode'><symbol>M_FAST</symbol>"
            + "</field>" + ITEMS + "<field><ref><struct-field name='items'/><array-field index='1'/>"
            + "<struct-field name='limit'/></ref></field><field><ref/></field></instance>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The postbuild-h artifact is appended after the one under test, and a fresh folder per call
     * keeps the runs apart.
     */
    private Generation generate(final String artifact, final String content) throws IOException {
        return Generation.generate(tmp.newFolder(), artifact + artifact("postbuild-h", "M_PBcfg.h"), content);
    }

    @Test
    public void writesTheInstancesInC() throws IOException {
        Generation gen = generate(artifact("postbuild-c", "M_PBcfg.c"), MODULE);
        // Each initializer line is commented with the member name, followed by the field's own
        // comment when it has one. The symbol M_FAST is written by name, the reference to
        // items[1].limit becomes an offsetof expression, and the empty ref becomes 0xFFFFFFFFU.
        assertEquals("#include <stddef.h>\n#include \"M_PBcfg.h\"\n\n"
                + "CONST(uint8, CONFIG_DATA) M_Extra =\n{\n    7, /* M_Extra */\n};\n\n"
                + "CONST(M_ConfigType, CONFIG_DATA) M_Config =\n{\n    M_FAST, /* mode, operating mode */\n"
                + "    {\n        {\n            1, /* id */\n            1000, /* limit */\n        },\n"
                + "        {\n            2, /* id */\n            2000, /* limit */\n        },\n    },\n"
                + "    offsetof(M_ConfigType, items[1].limit), /* active */\n    0xFFFFFFFFU, /* spare */\n};\n",
                gen.read("out/M_PBcfg.c"));
    }

    @Test
    public void writesTheImageInEitherByteOrder() throws IOException {
        String srec = artifact("postbuild-srec", "M_PBcfg.srec");
        // Unlike the C file, the image cannot hold the symbol's name, so it needs the value that
        // the module's parameter M_FAST gives it.
        assertEquals("S00B000056617269616E7441DE\n"
                + "S315000000000700000002000100E8030200D00700001C\nS30D0000001008000000FFFFFFFFDE\nS70500000000FA\n",
                generate(srec, MODULE).read("out/M_PBcfg.srec"));
        // The same module with byte-order HIGH_BYTE_FIRST must give different data records, while
        // the header and end records stay identical.
        assertEquals("S00B000056617269616E7441DE\n"
                + "S31500000000070000000200010003E8020007D000001C\nS30D0000001000000008FFFFFFFFDE\nS70500000000FA\n",
                generate(srec, "<parameter name='byte-order'>HIGH_BYTE_FIRST</parameter>" + MODULE).read("out/M_PBcfg.srec"));

        // M_SLOW has no parameter, so the image cannot be built: the third message names the
        // symbol and no file is written.
        Generation gen = generate(srec, MODULE.replace("<symbol>M_FAST", "<symbol>M_SLOW"));
        assertEquals("M.xgen: error: The symbol 'M_SLOW' in the instance 'M_Config' has no value",
                gen.messages.get(2).getMessage());
        assertNull(gen.read("out/M_PBcfg.srec"));
    }

    @Test
    public void stopsOnFieldsAndReferencesThatDoNotMatchTheTypes() throws IOException {
        // Each pair is an instance and the error it must raise: an unknown type, three fields for
        // the two members of M_ItemType, three cells for the two-cell items array, and index 2 on
        // that array, whose cells are 0 and 1.
        String[][] cases = {
            {"<instance name='M_Config' type='M_Missing'/>",
                "The instance 'M_Config' has the unknown type 'M_Missing'"},
            {"<instance name='M_Config' type='M_ItemType'><field><int>1</int></field><field><int>2</int></field>"
                + "<field><int>3</int></field></instance>",
                "The field 3 of 'M_Config' has no member or cell to match"},
            {"<instance name='M_Config' type='M_ConfigType'><field/><field><field/><field/><field/></field></instance>",
                "The field 3 of 'M_Config.items' has no member or cell to match"},
            {"<instance name='M_Config' type='M_ConfigType'><field/>" + ITEMS
                + "<field><ref><struct-field name='items'/><array-field index='2'/></ref></field></instance>",
                "The reference to 'items[2]' in the instance 'M_Config' has no target"},
        };
        for (String[] c : cases) {
            Generation gen = generate(artifact("postbuild-c", "M_PBcfg.c"), TYPES + c[0]);
            // codes(4) keeps only messages of severity 4 or more, and every case expects the same
            // two XGEN_12 and one XGEN_5.
            assertEquals(Arrays.asList("XGEN_12", "XGEN_12", "XGEN_5"), gen.codes(4));
            assertEquals("M.xgen: error: " + c[1], gen.messages.get(2).getMessage());
            assertNull(gen.read("out/M_PBcfg.c"));
        }
    }
}
