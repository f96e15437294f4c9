/*
 * Stand-in for the host tool's C-type engine API (not the real host): a file the engine
 * writes, with the writer and the scope it is written in.
 */
package dreisoft.tresos.generator.ng.api.cds;

import java.io.Writer;

public class CDSGenFile {

    private final Writer m_writer;
    private final String m_scope;

    public CDSGenFile(final Writer writer, final String scope) {
        m_writer = writer;
        m_scope = scope;
    }

    public Writer getWriter() {
        return m_writer;
    }

    public String getScope() {
        return m_scope;
    }
}
