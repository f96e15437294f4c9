/*
 * Stand-in for the host tool's API (not the real host): what the host hands a generator, made
 * from an output path and the generation paths. It keeps the generator's messages in order. Its
 * XPath evaluator stands in for the licence server and refuses every licence feature.
 */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CodeGeneratorContext {

    /**
     * Evaluates the host's XPath conditions.
     */
    public static final class XPathEvaluator {

        /**
         * No licence server is reachable: every condition, lic:feature(...) among them, is false.
         */
        public boolean isTrue(final String expression) {
            return false;
        }
    }

    /**
     * The host's data context.
     */
    public static final class DCtxt {

        public final XPathEvaluator xpath = new XPathEvaluator();
    }

    private final File m_outputPath;
    private final Collection<String> m_generationPaths;
    private final DCtxt m_dctxt = new DCtxt();
    private final List<APIOperationStatus> m_messages = new ArrayList<APIOperationStatus>();

    public CodeGeneratorContext(final File outputPath, final Collection<String> generationPaths) {
        m_outputPath = outputPath;
        m_generationPaths = generationPaths;
    }

    public File getOutputPath() {
        return m_outputPath;
    }

    /**
     * Knows the variable generationPathsDistinct, the generation paths as strings; any other
     * name gives the default.
     */
    public <T> T getVariable(final String name, final Class<T> type, final T defaultValue) {
        if ("generationPathsDistinct".equals(name)) {
            return type.cast(m_generationPaths);
        }
        return defaultValue;
    }

    public DCtxt getDCtxtVariable() {
        return m_dctxt;
    }

    public void addMessage(final APIOperationStatus status) {
        m_messages.add(status);
    }

    public List<APIOperationStatus> getMessages() {
        return m_messages;
    }
}
