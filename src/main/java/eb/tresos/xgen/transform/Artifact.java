package eb.tresos.xgen.transform;

import eb.tresos.xgen.IContext;
import eb.tresos.xgen.api.XGENConstants;
import eb.tresos.xgen.generated.operationstatus.XGenOperationStatus;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.sf.saxon.Controller;
import net.sf.saxon.serialize.MessageWarner;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents an artifact and contains everything needed to create
 * an output generator.
 */
public final class Artifact
{
    /**
     * The template for the patterns used to search attributes of the PI instruction in XGen file.
     */
    private static final String PATTERN_PATTERN = "%s *= *['\"](.+?)['\"]";

    /**
     * The pattern used to search for the type in PI instruction in XGen file.
     */
    private static final Pattern ARTIFACT_TYPE_PATTERN = Pattern.compile(String.format(PATTERN_PATTERN, "type"));

    /**
     * The pattern used to search for the directory name in PI instruction in XGen file.
     */
    private static final Pattern ARTIFACT_DIR_PATTERN = Pattern.compile(String.format(PATTERN_PATTERN, "directory"));

    /**
     * The pattern used to search for the name of generated file in PI instruction in XGen file.
     */
    private static final Pattern ARTIFACT_FILE_PATTERN = Pattern.compile(String.format(PATTERN_PATTERN, "file"));

    /**
     * The pattern used to search for the generate flag in PI instruction in XGen file.
     */
    private static final Pattern ARTIFACT_GENERATE_PATTERN = Pattern.compile(String.format(PATTERN_PATTERN, "generate"));

    /**
     * The prefix used to refer to the XGen namespace elements.
     */
    private static final String XGEN_NS_PREFIX = "x";

    /**
     * This class provides the prefix-namespace mapping.
     */
    public static final NamespaceContext XGEN_NS_CONTEXT = new NamespaceContext()
    {
        // This method returns the namespace associated with the prefix
        // and returns an empty string otherwise
        @Override
        public String getNamespaceURI(final String prefix)
        {
            if (XGEN_NS_PREFIX.equals(prefix))
            {
                return XGENConstants.XGEN_NS_URI;
            }
            if (XMLConstants.XML_NS_PREFIX.equals(prefix))
            {
                return XMLConstants.XML_NS_URI;
            }
            return "";
        }

        // Not supported
        @Override
        public String getPrefix(final String namespaceURI)
        {
            throw new UnsupportedOperationException();
        }

        // Not supported
        @Override
        public Iterator<String> getPrefixes(
                final String uri)
        {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * @param context  the transformation context
     * @param document the document to find XGen instructions in
     * @return a list of {@link Artifact} instances defined
     *         by the processing instruction nodes in the {@link Document}
     */
    public static Collection<Artifact> getInstances(final IContext context, final Document document)
            throws XPathExpressionException
    {
        final XPath xPath = XPathFactory.newInstance().newXPath();
        xPath.setNamespaceContext(Artifact.XGEN_NS_CONTEXT);

        final XPathExpression piModule = xPath.compile("//processing-instruction('module')");
        final NodeList modules = (NodeList) piModule.evaluate(document.getDocumentElement(), XPathConstants.NODESET);
        if (modules.getLength() < 1)
        {
            return Collections.emptyList();
        }

        // Only the first module instruction is relevant for XGen
        final String module = modules.item(0).getTextContent();

        // Relative XPath from module root node
        // OR absolute XPath from module parent: when the document has no <module> node
        final String piArtifactText = String.format("//%s:module[@name='%s']//processing-instruction('artifact')"
                + "|/processing-instruction('artifact')", Artifact.XGEN_NS_PREFIX, module);
        final XPathExpression piArtifact = xPath.compile(piArtifactText);
        final NodeList artifacts = (NodeList) piArtifact.evaluate(document.getDocumentElement(), XPathConstants.NODESET);
        final List<Artifact> result = new ArrayList<>();

        for (int idx = 0; idx < artifacts.getLength(); idx++)
        {
            final Node artifact = artifacts.item(idx);
            final String text = artifact.getTextContent();

            final Matcher dirMatcher = Artifact.ARTIFACT_DIR_PATTERN.matcher(text);
            final Matcher fileMatcher = Artifact.ARTIFACT_FILE_PATTERN.matcher(text);
            final Matcher typeMatcher = Artifact.ARTIFACT_TYPE_PATTERN.matcher(text);

            if (dirMatcher.find() && fileMatcher.find() && typeMatcher.find() && Artifact.mustGenerate(text))
            {
                final String typeName = typeMatcher.group(1);

                try
                {
                    final TargetType type = TargetType.fromName(typeName);
                    final File file = new File(dirMatcher.group(1), fileMatcher.group(1));
                    result.add(new Artifact(type, file, artifact));
                }
                catch (final IllegalArgumentException e)
                {
                    context.notify(XGenOperationStatus.INVALID_TRANSFORMATION_TYPE(typeName));
                }
            }
        }

        return result;
    }

    /**
     * Checks whether or not the a given artifact (in PI representation) has to be generated
     *
     * @param artifactText the processing instruction encoding the artifact configuration
     * @return {@code true}, if the artifact has to be generated; {@code false} otherwise
     */
    private static boolean mustGenerate(final CharSequence artifactText)
    {
        final Matcher generateMatcher = Artifact.ARTIFACT_GENERATE_PATTERN.matcher(artifactText);

        if (generateMatcher.find())
        {
            final String generate = generateMatcher.group(1);

            if ("no".equals(generate) || "false".equalsIgnoreCase(generate))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The {@link TargetType} of this artifact.
     */
    private final TargetType m_type;

    /**
     * The relative path to generate the output to.
     */
    private final File m_file;

    /**
     * The artifact node belonging to this artifact instance.
     */
    private final Node m_artifactNode;

    /**
     * Constructor.
     *
     * @param type         the type
     * @param file         the file
     * @param artifactNode the artifact node
     */
    private Artifact(final TargetType type, final File file, final Node artifactNode)
    {
        this.m_type = type;
        this.m_file = file;
        this.m_artifactNode = artifactNode;
    }

    public File generate(final IContext context, final Document document,
            final SAXTransformerFactory factory, final ErrorListener errorListener)
    {
        try
        {
            final Writer writer = context.getWriter(m_file.getPath());
            final Result result = m_type.getTransformerResult(new StreamResult(writer), factory, errorListener, m_artifactNode);

            final Source src = new DOMSource(document);
            src.setSystemId(document.getDocumentURI());

            final Transformer transformer = factory.newTransformer();
            transformer.setErrorListener(errorListener);
            ((Controller) transformer).setMessageEmitter(new MessageWarner());
            transformer.transform(src, result);
            return context.getOutputFile(m_file.getPath());
        }
        //CHECKSTYLE:OFF
        catch (final Exception e)
        {
            context.notify(XGenOperationStatus.ERROR(e.getLocalizedMessage()));
            return null;
        }
        //CHECKSTYLE:ON
    }
}
