/*
 * Each constant is one XSLT stage that may depend on a single earlier stage, so following
 * dependencies from any constant always ends at PREPROCESSING. getTransformerResult builds a chain
 * of SAX transformer handlers, one per stage. It returns the chain's entry point, so a document
 * written to it passes through PREPROCESSING first and reaches the caller's target last.
 */
package eb.tresos.xgen.transform;

import eb.tresos.xgen.api.XGENConstants;

import java.io.InputStream;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Controller;
import net.sf.saxon.serialize.MessageWarner;

import org.w3c.dom.Node;

/**
 * Dependencies form a tree: for example, TYPES_H and POSTBUILD_H share the stages up to
 * ADD_DEFAULT_COMPILER_ABSTRACTIONS, then branch apart.
 */
public enum TargetType
{
    PREPROCESSING,
    PLATFORM_TYPES_H(PREPROCESSING),
    REMOVE_XINCLUDE_BASE_ATTRIBUTES(PREPROCESSING),
    ADD_ARTIFACT_ANNOTATION(REMOVE_XINCLUDE_BASE_ATTRIBUTES),
    RESOLVE_INSTANCE_IMPORTS(ADD_ARTIFACT_ANNOTATION),
    ADD_DEFAULT_COMPILER_ABSTRACTIONS(RESOLVE_INSTANCE_IMPORTS),
    TYPES_H(ADD_DEFAULT_COMPILER_ABSTRACTIONS),
    POSTBUILD_H(ADD_DEFAULT_COMPILER_ABSTRACTIONS),
    MAKE_IMPLICIT_TYPES_EXPLICIT(ADD_DEFAULT_COMPILER_ABSTRACTIONS),
    RESOLVE_FIELD_TYPES(MAKE_IMPLICIT_TYPES_EXPLICIT),
    RESOLVE_REFERENCES(RESOLVE_FIELD_TYPES),
    POSTBUILD_C(RESOLVE_REFERENCES),
    CALCULATE_ALIGNMENT_REQUIREMENTS(RESOLVE_REFERENCES),
    FLATTEN_STRUCTURE(CALCULATE_ALIGNMENT_REQUIREMENTS),
    POSTBUILD_SREC(FLATTEN_STRUCTURE),
    ;

    /**
     * The namespace URI is wrapped in braces so that prefixing a local name gives a namespaced
     * parameter name, such as "{uri}NL".
     */
    private static final String NAMESPACE_PREFIX = String.format("{%s}",
                                                                 XGENConstants.XGEN_LOCAL_NS_URI);

    /**
     * Accepts the hyphenated form, so "postbuild-c" gives POSTBUILD_C. valueOf throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public static TargetType fromName(final String name)
    {
        return valueOf(name.toUpperCase().replace('-', '_'));
    }

    private final TargetType m_depends;
    private final String     m_transformationFileName;

    private TargetType()
    {
        this(null);
    }

    /**
     * The stylesheet name comes from the constant's name, so TYPES_H gives "types-h.xsl".
     */
    private TargetType(final TargetType depends)
    {
        m_depends = depends;
        final String transformationFileName = this.toString()
                                                  .toLowerCase()
                                                  .replaceAll("_", "-") + ".xsl";
        // A constant whose name starts with an underscore would otherwise give a file name
        // starting with a hyphen.
        m_transformationFileName = transformationFileName.startsWith("-") ? transformationFileName.substring(1) : transformationFileName;
    }

    public Result getTransformerResult(final Result target,
                                       final SAXTransformerFactory factory,
                                       final ErrorListener errorListener,
                                       final Node artifactNode) throws TransformerConfigurationException
    {
        final InputStream stream = ResourceFile.INSTANCE.getStream(m_transformationFileName);
        final StreamSource templateSource = new StreamSource(stream);
        final Templates template = factory.newTemplates(templateSource);
        final TransformerHandler handler = factory.newTransformerHandler(template);
        // The target is the caller's result for the requested stage, or the next stage's input
        // when this call is recursive.
        handler.setResult(target);
        // Every stage in the chain gets these parameters and the listener. The Controller cast
        // below needs Saxon's factory.
        final Transformer transformer = handler.getTransformer();
        transformer.setParameter(NAMESPACE_PREFIX + "NL",
                                 "\n");
        transformer.setParameter(NAMESPACE_PREFIX + "indent",
                                 XGENConstants.INDENTATION);
        transformer.setParameter(NAMESPACE_PREFIX + "current-artifact",
                                 artifactNode);
        transformer.setErrorListener(errorListener);
        ((Controller) transformer).setMessageEmitter(new MessageWarner());
        // The dependency stage sends its SAX events straight into this handler.
        final Result result = new SAXResult(handler);
        // the dependency's transformation runs first and feeds its output into this one
        return m_depends != null ? m_depends.getTransformerResult(result,
                                                                  factory,
                                                                  errorListener,
                                                                  artifactNode) : result;
    }
}
