/*
 * Runs xgen generation. It first copies the .xgen and .ixgen files from the xgen subfolder of
 * every generation path into the output path's xgen folder. It then parses each .xgen file found
 * there against the bundled xgen.xsd schema and hands the DOM to GeneratorImplementation. A
 * name-to-generation-path map, built while copying, decides which directory the shared context's
 * output path is switched to before each file is generated. Problems are reported through
 * IContext.notify instead of being thrown, so one failing file does not stop the rest.
 */
package eb.tresos.xgen;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.Files;
import dreisoft.tresos.lib2.util.StringUtils;

import eb.tresos.xgen.generated.operationstatus.XGenOperationStatus;
import eb.tresos.xgen.transform.Context;
import eb.tresos.xgen.transform.ErrorConsumer;
import eb.tresos.xgen.transform.GeneratorImplementation;
import eb.tresos.xgen.transform.ResourceFile;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XGenerator implements ICodeGenerator2 {

    /**
     * Built by getBuilder on first use and then reused for every later file this instance parses.
     */
    private DocumentBuilder m_builder = null;

    private static final String XGEN_DIR = "xgen";
    private static final String XGEN_EXTENSION = ".xgen";
    private static final String IXGEN_EXTENSION = ".ixgen";

    /**
     * Selects the entry files that are parsed and generated.
     */
    private static final FilenameFilter XGEN_FILTER = new FilenameFilter() {

        @Override
        public boolean accept(final File dir, final String filename) {
            return filename.endsWith(XGEN_EXTENSION);
        }
    };

    /**
     * Selects the files to copy; .ixgen files are copied along with .xgen files but are never
     * parsed as entry files, because only XGEN_FILTER drives generation.
     */
    private static final FilenameFilter XGEN_OR_IXGEN_FILTER = new FilenameFilter() {

        @Override
        public boolean accept(final File dir, final String filename) {
            return filename.endsWith(XGEN_EXTENSION) || filename.endsWith(IXGEN_EXTENSION);
        }
    };

    public XGenerator() {
    }

    @Override
    public void generate(final CodeGeneratorContext ctx) {
        // Wraps the platform context in the Context adapter, so the rest of the class works only
        // against IContext.
        this.generate(new Context(ctx));
    }

    @Override
    public String[] getAvailableModes(final ParameterSet ps) {
        return new String[] { "generate" };
    }

    @Override
    public String getDefaultMode() {
        return "generate";
    }

    /**
     * Performs no checks and never adds anything to the status.
     */
    @Override
    public void verifySystemModel(final CodeGeneratorContext ctx, final APIOperationStatus status) {
    }

    /**
     * The output path is read once, before any per-file setOutputPath call, so those calls do not
     * change where the xgen folder is looked up.
     */
    private void generate(final IContext context) {
        GeneratorImplementation impl = new GeneratorImplementation();
        File outputPath = context.getOutputPath();
        if (null != outputPath) {
            File xgenOutputPath = new File(outputPath, XGEN_DIR);

            // Keyed by bare file name. If two generation paths hold the same name, the one listed
            // last overwrites the earlier entry.
            Map<String, File> mapXgenGenPath = new HashMap<String, File>();
            for (File genPath : context.getGenerationPaths()) {
                File xgenPath = new File(genPath, XGEN_DIR);
                checkIfxgenPathIsDirectory(context, outputPath, xgenOutputPath, mapXgenGenPath, xgenPath);
            }

            // Every .xgen file directly in the output xgen folder is generated, whether it was
            // copied there or was already present.
            if (xgenOutputPath.isDirectory()) {
                for (File xgen : xgenOutputPath.listFiles(XGEN_FILTER)) {
                    generate(context, impl, xgen, mapXgenGenPath);
                }
            }
            else {
                context.notify(XGenOperationStatus.NO_XGEN(outputPath.getPath()));
            }
        }
        else {
            context.notify(XGenOperationStatus.ERROR("No output path configured"));
        }
    }

    /**
     * A generation path whose xgen folder is the output's own xgen folder is skipped, so the files
     * already there are neither copied onto themselves nor recorded in the map.
     */
    public void checkIfxgenPathIsDirectory(final IContext context, final File outputPath, final File xgenOutputPath,
            final Map<String, File> mapXgenGenPath, final File xgenPath) {
        if (xgenPath.isDirectory() && !xgenPath.equals(xgenOutputPath)) {
            copyXgenFiles(context, mapXgenGenPath, xgenPath, outputPath);
        }
    }

    private void generate(final IContext context, final GeneratorImplementation impl, final File xgen,
            final Map<String, File> mapXgenGenPath) {
        // A new ErrorConsumer per file ties the parser and generator messages to this xgen file.
        ErrorConsumer errorHandler = new ErrorConsumer(context, xgen);
        try (FileReader reader = new FileReader(xgen)) {
            InputSource input = new InputSource(reader);
            input.setSystemId(xgen.getAbsolutePath());
            // Switches the shared context to the generation path recorded for this file name. For
            // a file that was not copied from any generation path, the lookup yields null and null
            // is passed on.
            context.setOutputPath(mapXgenGenPath.get(xgen.getName()));
            context.notify(XGenOperationStatus.PARSING(xgen.getPath()));
            Document document = parse(context, input, errorHandler);
            // impl returns the files it wrote; an empty result produces no GENERATED message.
            Collection<File> genFiles = impl.generate(context, document, errorHandler);
            if (!genFiles.isEmpty()) {
                context.notify(XGenOperationStatus.GENERATED(StringUtils.join(genFiles, ", ")));
            }
        } catch (Exception e) {
            context.notify(XGenOperationStatus.ERROR(e.getMessage()));
        }
    }

    private void copyXgenFiles(final IContext context, final Map<String, File> mapXgenGenPath, final File xgenPath,
            final File outputPath) {
        for (File fileIn : xgenPath.listFiles(XGEN_OR_IXGEN_FILTER)) {
            // The stored value is the generation path itself, i.e. the parent of its xgen folder.
            mapXgenGenPath.put(fileIn.getName(), xgenPath.getParentFile());
            // The destination folder is named after the source's parent, which here is always the
            // folder named xgen, so the target is the output path's xgen folder plus the file
            // name.
            File fileOut = new File(new File(outputPath, fileIn.getParentFile().getName()), fileIn
                    .getName());
            if (!fileIn.equals(fileOut)) {
                // Copies when the destination is missing, or is a regular file older than the
                // source. An existing directory of that name, or a file at least as new, is left
                // alone. For example, a source modified at 2000 ms over a destination at 1500 ms
                // is copied, while equal times are not.
                if (!fileOut.exists() || (fileOut.isFile() && fileIn.lastModified() > fileOut.lastModified())) {
                    try {
                        context.notify(XGenOperationStatus.INFO("Copying xgen file " + fileIn.getPath() + " to " + fileOut.getPath()));
                        Files.copyFile(fileIn, fileOut);
                    } catch (IOException e) {
                        context.notify(XGenOperationStatus.ERROR("Copying xgen file failed, " + e.getMessage()));
                    }
                }
            }
        }
    }

    private DocumentBuilder getBuilder() throws SAXException, ParserConfigurationException {
        if (m_builder == null) {
            // setSchema makes the builder validate against the xgen.xsd resource even though DTD
            // validation is switched off below.
            SchemaFactory schemaFactory =
                    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema schema = schemaFactory.newSchema(ResourceFile.INSTANCE.getURL("xgen.xsd"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setSchema(schema);
            factory.setValidating(false);
            // XInclude processing is on, so a parsed document may pull in other files while it is
            // read.
            factory.setXIncludeAware(true);
            // external entities are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            m_builder = factory.newDocumentBuilder();
        }
        return m_builder;
    }

    private Document parse(final IContext context, final InputSource input,
            final ErrorHandler errorHandler) throws ParserConfigurationException, SAXException,
            IOException {
        DocumentBuilder builder = getBuilder();
        // Set on every call because the builder is shared and would otherwise still report to the
        // previous file's ErrorConsumer.
        builder.setErrorHandler(errorHandler);
        return builder.parse(input);
    }
}
