/*
 * Checks the header artifacts generated from an entry file of module M. These are a platform types
 * header built from the cpu-type and byte-order parameters, a types header holding only M's own
 * types, and a post-build header declaring instances. It also checks the messages for an unknown
 * artifact type and for an import of an undeclared instance. Each case builds its entry file with
 * Generation.artifact and reads the output back relative to the generation path.
 */
package eb.tresos.xgen;

import static eb.tresos.xgen.Generation.artifact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.xgen.generated.operationstatus.XGenOperationStatus;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeaderArtifactsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call takes a fresh folder, so a second generation in the same test never sees the files
     * of the first.
     */
    private Generation generate(final String artifacts, final String content) throws IOException {
        return Generation.generate(tmp.newFolder(), artifacts, content);
    }

    @Test
    public void writesPlatformTypesFromTheParameters() throws IOException {
        // With cpu-type 16, uint32 and sint32 map to long and uint64 to long long, and the
        // explicit byte-order parameter reaches CPU_BYTE_ORDER unchanged.
        String header = generate(artifact("platform-types-h", "Platform_Types.h"),
                "<parameter name='cpu-type'>16</parameter><parameter name='byte-order'>HIGH_BYTE_FIRST</parameter>")
                .read("out/Platform_Types.h");
        assertTrue(header, header.startsWith("#ifndef PLATFORM_TYPES_H\n#define PLATFORM_TYPES_H\n"));
        assertTrue(header, header.contains("#define CPU_TYPE CPU_TYPE_16\n#define CPU_BIT_ORDER LSB_FIRST\n"
                + "#define CPU_BYTE_ORDER HIGH_BYTE_FIRST\n"));
        assertTrue(header, header.contains("typedef unsigned long uint32;\ntypedef signed long sint32;\n"
                + "typedef unsigned long long uint64;\n"));

        // Without a byte-order parameter the header falls back to LOW_BYTE_FIRST. With cpu-type
        // 64, uint32 maps to int and uint64 to long, and the bit order stays LSB_FIRST as it did
        // for cpu-type 16.
        header = generate(artifact("platform-types-h", "Platform_Types.h"), "<parameter name='cpu-type'>64</parameter>")
                .read("out/Platform_Types.h");
        assertTrue(header, header.contains("#define CPU_TYPE CPU_TYPE_64\n#define CPU_BIT_ORDER LSB_FIRST\n"
                + "#define CPU_BYTE_ORDER LOW_BYTE_FIRST\n"));
        assertTrue(header, header.contains("typedef unsigned int uint32;\ntypedef signed int sint32;\n"
                + "typedef unsigned long uint64;\n"));
    }

    @Test
    public void writesTheModulesOwnTypes() throws IOException {
        // The type O of module Other must not appear, because only the types of M, the entry
        // file's module, reach M_Types.h.
        Generation gen = generate(artifact("types-h", "M_Types.h"), "<module name='Other'><type name='O'/></module>"
                + "<module name='M'><type name='M_ItemType'><struct><member name='id' type='uint8'/>"
                + "<member name='limit' type='uint16'><compiler-abstraction><const memory-class='TYPEDEF'/>"
                + "</compiler-abstraction></member></struct></type>"
                + "<type name='M_ModeType'><reference type='uint8'/></type>"
                + "<type name='M_ConfigType'><struct><member name='items' type='M_ItemType' count='2'/>"
                + "<member name='active' type='M_ItemType'><compiler-abstraction><ref2cfg/></compiler-abstraction>"
                + "</member></struct></type></module>");
        // A member without a compiler abstraction gets VAR with TYPEDEF and the const one gets
        // CONST. The count 2 becomes the suffix [2], and the ref2cfg member turns into a uint32
        // with a comment naming its target type.
        assertEquals("#ifndef M_TYPES_H\n#define M_TYPES_H\n\n#include <Std_Types.h>\n\n"
                + "typedef struct\n{\n    VAR(uint8, TYPEDEF) id;\n    CONST(uint16, TYPEDEF) limit;\n} M_ItemType;\n\n"
                + "typedef VAR(uint8, TYPEDEF) M_ModeType;\n\n"
                + "typedef struct\n{\n    VAR(M_ItemType, TYPEDEF) items[2];\n"
                + "    VAR(uint32, TYPEDEF) active; /* reference to M_ItemType */\n} M_ConfigType;\n\n#endif\n",
                gen.read("out/M_Types.h"));
    }

    @Test
    public void declaresOwnAndImportedInstances() throws IOException {
        // The types header is declared with generate='no', so the post-build header still includes
        // it while that file itself is never written.
        Generation gen = generate("<?artifact directory='out' file='M_Types.h' type='types-h' generate='no'?>"
                + artifact("postbuild-h", "M_PBcfg.h"),
                "<module name='Other'><instance name='Other_Config' type='uint8'><int>1</int></instance></module>"
                + "<module name='M'><import instance='Other_Config'/><instance name='M_Config' type='uint8'>"
                + "<compiler-abstraction><var memory-class='VAR_DATA'/></compiler-abstraction><int>2</int>"
                + "</instance></module>");
        // The imported Other_Config, which has no compiler abstraction, is declared CONST with
        // CONFIG_DATA, while M_Config keeps its var with VAR_DATA.
        assertEquals("#ifndef M_PBCFG_H\n#define M_PBCFG_H\n\n#include \"M_Types.h\"\n\n"
                + "extern CONST(uint8, CONFIG_DATA) Other_Config;\nextern VAR(uint8, VAR_DATA) M_Config;\n\n#endif\n",
                gen.read("out/M_PBcfg.h"));
        assertNull(gen.read("out/M_Types.h"));
    }

    @Test
    public void reportsUnknownArtifactTypesAndMissingImports() throws IOException {
        // An empty root with an artifact of unknown type, where the third message of the run
        // carries the error.
        Generation gen = generate(artifact("c-file", "M.c"), "");
        APIOperationStatus status = gen.messages.get(2);
        assertEquals(XGenOperationStatus.CODE_INVALID_TRANSFORMATION_TYPE, status.getCode());
        assertEquals("Unknown artifact type 'c-file'", status.getMessage());

        gen = generate(artifact("postbuild-h", "M_PBcfg.h"), "<import instance='Missing'/>");
        // codes(1) keeps every message of severity 1 or more in reporting order; the missing
        // import's error is the third, and no header is written after it.
        assertEquals(Arrays.asList("XGEN_16", "XGEN_14", "XGEN_12", "XGEN_12", "XGEN_5"), gen.codes(1));
        assertEquals("M.xgen: error: Import of the unknown instance 'Missing'", gen.messages.get(2).getMessage());
        assertNull(gen.read("out/M_PBcfg.h"));
    }
}
