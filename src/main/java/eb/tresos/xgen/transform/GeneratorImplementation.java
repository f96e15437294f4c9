package eb.tresos.xgen.transform;

import eb.tresos.xgen.IContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class represents the XGen generator.
 */
public final class GeneratorImplementation
{

    /**
     * The factory for generating compiled XSLT templates.
     */
    private final SAXTransformerFactory m_transformerFactory;

    /**
     * Constructor.
     */
    public GeneratorImplementation()
    {
        m_transformerFactory = (SAXTransformerFactory) TransformerFactory.newInstance("net.sf.saxon.TransformerFactoryImpl", null);
        m_transformerFactory.setURIResolver(new ResourceURIResolver(m_transformerFactory.getURIResolver()));
    }

    /**
     * @param context       the context to provide output paths, license
     *                      information and operation status forwarding
     * @param document      the PSM to run the XGen engine on
     * @param errorListener the error handler and warning consumer
     * @return the successfully generated target files
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws XPathExpressionException
     */
    public Collection<File> generate(final IContext context, final Document document, final ErrorListener errorListener)
            throws ParserConfigurationException, SAXException, IOException, XPathExpressionException
    {
        final Collection<File> result = new ArrayList<>();
        for (final Artifact artifact : Artifact.getInstances(context, document))
        {
            final File file = artifact.generate(context, document, m_transformerFactory, errorListener);
            if (file != null)
            {
                result.add(file);
            }
        }

        return result;
    }
}
