/*
 * Stand-in for the host tool's API (not the real host): hands out the writers of the generated
 * files, relative paths resolved against the context's output path.
 */
package dreisoft.tresos.generator.ng.api.ant;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class JavaGenContext {

    /**
     * A writer of one generated file. The file and its folders are made on the first write, so a
     * file that gets no text is not created.
     */
    public static final class GenWriter extends Writer {

        private final File m_file;
        private Writer m_out = null;

        GenWriter(final File file) {
            m_file = file;
        }

        public File getFile() {
            return m_file;
        }

        @Override
        public void write(final char[] buffer, final int offset, final int length) throws IOException {
            if (m_out == null) {
                m_file.getAbsoluteFile().getParentFile().mkdirs();
                m_out = new OutputStreamWriter(new FileOutputStream(m_file), StandardCharsets.UTF_8);
            }
            m_out.write(buffer, offset, length);
        }

        @Override
        public void flush() throws IOException {
            if (m_out != null) {
                m_out.flush();
            }
        }

        @Override
        public void close() throws IOException {
            if (m_out != null) {
                m_out.close();
            }
        }
    }

    /**
     * The file generator.
     */
    public static final class Gen {

        private final File m_outputPath;
        private final Map<File, GenWriter> m_writers = new HashMap<File, GenWriter>();

        Gen(final File outputPath) {
            m_outputPath = outputPath;
        }

        /**
         * Gives the same writer for every call with the same path.
         */
        public GenWriter getWriter(final String path) {
            File file = new File(path);
            if (!file.isAbsolute()) {
                file = new File(m_outputPath, path);
            }
            file = file.getAbsoluteFile();
            GenWriter writer = m_writers.get(file);
            if (writer == null) {
                writer = new GenWriter(file);
                m_writers.put(file, writer);
            }
            return writer;
        }
    }

    public final Gen gen;

    public JavaGenContext(final CodeGeneratorContext context) {
        gen = new Gen(context.getOutputPath());
    }
}
