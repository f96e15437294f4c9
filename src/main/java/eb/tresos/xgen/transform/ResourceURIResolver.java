package eb.tresos.xgen.transform;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * This class allows the XSLT to import resource file from the classpath using the
 * {@code resource://} protocol. The {@link URIResolver} thereby resolves the
 * correct path to the classpath of the plug-in.
 */
public final class ResourceURIResolver implements URIResolver
{

    /**
     * The prefix for a resource URL without schema.
     */
    private static final String RESOURCE_URL_PREFIX = "resource://";

    /**
     * The next URI resolver in the chain of responsibility.
     */
    private final URIResolver m_next;

    /**
     * Constructor.
     *
     * @param next the next URI resolver in charge
     */
    public ResourceURIResolver(final URIResolver next)
    {
        m_next = next;
    }

    @Override
    public Source resolve(final String href, final String base) throws TransformerException
    {
        if (href != null && href.startsWith(ResourceURIResolver.RESOURCE_URL_PREFIX))
        {
            final String path = href.replace(ResourceURIResolver.RESOURCE_URL_PREFIX, "");
            return new StreamSource(ResourceFile.INSTANCE.getStream(path));
        }

        return (m_next == null) ? null : m_next.resolve(href, base);
    }
}
