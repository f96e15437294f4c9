package eb.tresos.xgen.transform;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.xgen.IContext;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is a wrapper for the given context and simplifies the interface
 * to run XGen.
 */
public final class Context implements IContext {

    /**
     * The wrapped {@link CodeGeneratorContext} instance.
     */
    private final CodeGeneratorContext m_context;

    /**
     * The JavaGenContext wrapper.
     */
    private final JavaGenContext m_javaContext;

    /**
     * The output path overriding the one of the wrapped context, if set.
     */
    public File m_outputPath = null;


    /**
     * Constructor.
     *
     * @param context the context to work on
     */
    public Context(final CodeGeneratorContext context) {
        this.m_context = context;
        this.m_javaContext = new JavaGenContext(context);
    }

    private static final String FEATURE_STRING_TEMPLATE = "lic:feature('%s')";

    @Override
    public boolean checkLicenseFeature(final String string) {
        return this.m_context.getDCtxtVariable().xpath.isTrue(String.format(FEATURE_STRING_TEMPLATE, string));
    }

    @Override
    public void setOutputPath(final File outputPath) {
        this.m_outputPath = outputPath;
    }

    @Override
    public File getOutputPath() {
        return m_outputPath != null ? m_outputPath : m_context.getOutputPath();
    }

    @Override
    public File getOutputFile(final String relativePath) throws IOException {
        // Resolve the path against m_outputPath, if one is set
        final String path = m_outputPath != null ? new File(m_outputPath, relativePath).getPath() : relativePath;
        return m_javaContext.gen.getWriter(path).getFile();
    }

    @Override
    public Writer getWriter(final String relativePath) throws IOException {
        // Resolve the path against m_outputPath, if one is set
        final String path = m_outputPath != null ? new File(m_outputPath, relativePath).getPath() : relativePath;
        return m_javaContext.gen.getWriter(path);
    }

    @Override
    public Collection<File> getGenerationPaths() {
        final Collection<File> result = new ArrayList<File>();
        @SuppressWarnings("rawtypes")
        final Collection paths = m_context.getVariable("generationPathsDistinct", Collection.class, null);

        if (null != paths) {
            for (final Object path : paths) {
                result.add(new File((String) path));
            }
        }

        return result;
    }

    @Override
    public void notify(final APIOperationStatus status) {
        m_context.addMessage(status);
    }
}
