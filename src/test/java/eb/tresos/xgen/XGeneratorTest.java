/*
 * Checks how the generator handles the xgen files themselves. It copies them from the generation
 * path into the output path only when the source is newer, reports a generation path without an
 * xgen folder, and places a schema error by file, line and column.
 */
package eb.tresos.xgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.xgen.generated.operationstatus.XGenOperationStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XGeneratorTest {

    private static final String EMPTY = "<xgen xmlns='http://www.elektrobit.com/2013/xgen'/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String content(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesXgenFilesWhenTheSourceIsNewer() throws IOException {
        Generation gen = new Generation(tmp.getRoot());
        File source = gen.write("A.xgen", EMPTY);
        gen.write("A.ixgen", "<module xmlns='http://www.elektrobit.com/2013/xgen' name='A'/>");
        gen.run();
        File copy = new File(gen.outputPath, "xgen/A.xgen");
        assertEquals(EMPTY, content(copy));
        assertTrue(new File(gen.outputPath, "xgen/A.ixgen").isFile());
        // The first run copies both A.xgen and A.ixgen and reports XGEN_16 twice before XGEN_14.
        assertEquals(Arrays.asList("XGEN_16", "XGEN_16", "XGEN_14"), gen.codes(1));

        Files.write(source.toPath(), (EMPTY + " ").getBytes(StandardCharsets.UTF_8));
        // A two-second offset puts the source clearly after, or later before, the copy without
        // relying on fine timestamp resolution.
        source.setLastModified(copy.lastModified() + 2000);
        gen.run();
        assertEquals(EMPTY + " ", content(copy));

        Files.write(source.toPath(), (EMPTY + "  ").getBytes(StandardCharsets.UTF_8));
        source.setLastModified(copy.lastModified() - 2000);
        gen.run();
        assertEquals(EMPTY + " ", content(copy));
        // run() replaces the message list, so only the third run's codes show: nothing was copied
        // and no XGEN_16 appears.
        assertEquals(Arrays.asList("XGEN_14"), gen.codes(1));
    }

    @Test
    public void reportsNoXgenWithoutAnXgenFolder() {
        Generation gen = new Generation(tmp.getRoot());
        gen.generationPath.mkdirs();
        APIOperationStatus status = gen.run().get(0);
        assertEquals(XGenOperationStatus.CODE_NO_XGEN, status.getCode());
        assertEquals("No xgen folder in " + gen.outputPath.getPath(), status.getMessage());
    }

    @Test
    public void reportsSchemaErrorsWithFileLineAndColumn() throws IOException {
        Generation gen = new Generation(tmp.getRoot());
        gen.write("Bad.xgen", "<xgen xmlns='http://www.elektrobit.com/2013/xgen'>\n"
                + "  <type name='T'><struct><member name='m'/></struct></type>\n</xgen>");
        gen.run();
        APIOperationStatus status = gen.messages.get(2);
        assertEquals(XGenOperationStatus.CODE_XML_ERROR, status.getCode());
        assertEquals(Arrays.asList("Bad.xgen", 2, 44), Arrays.asList(status.getParameters()).subList(1, 4));
    }
}
