package eb.tresos.xgen.transform;

import eb.tresos.xgen.IContext;
import eb.tresos.xgen.generated.operationstatus.XGenOperationStatus;

import java.io.File;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class consumes information about errors and warnings that occur
 * during XML transformation and parsing.<br>
 * <br>
 * Errors are only reported, not rethrown. Thus, the transformation will
 * continue even on XSLT errors.
 */
public class ErrorConsumer implements ErrorListener, ErrorHandler
{

    /**
     * The context to forward notifications to.
     */
    private final IContext m_context;

    /**
     * The XML or XSLT file to report messages for.
     */
    private final File m_file;

    /**
     * Constructor.
     *
     * @param context the context to forward messages to
     * @param file    the XML or XSLT file to report the message for
     */
    public ErrorConsumer(final IContext context, final File file)
    {
        m_context = context;
        m_file = file;
    }

    @Override
    public void error(final SAXParseException exception) throws SAXException
    {
        m_context.notify(XGenOperationStatus.XML_ERROR(exception.getLocalizedMessage(),
                m_file.getName(), exception.getLineNumber(), exception.getColumnNumber()));
    }

    @Override
    public void error(final TransformerException exception) throws TransformerException
    {
        m_context.notify(XGenOperationStatus.XML_MESSAGE_ERROR(exception.getLocalizedMessage(), m_file.getName()));
    }

    @Override
    public void fatalError(final SAXParseException exception) throws SAXException
    {
        m_context.notify(XGenOperationStatus.XML_FATAL_ERROR(exception.getLocalizedMessage(),
                m_file.getName(), exception.getLineNumber(), exception.getColumnNumber()));
    }

    @Override
    public void fatalError(final TransformerException exception) throws TransformerException
    {
        m_context.notify(XGenOperationStatus.XML_MESSAGE_ERROR(exception.getLocalizedMessage(), m_file.getName()));
    }

    @Override
    public void warning(final SAXParseException exception) throws SAXException
    {
        m_context.notify(XGenOperationStatus.XML_WARNING(exception.getLocalizedMessage(),
                m_file.getName(), exception.getLineNumber(), exception.getColumnNumber()));
    }

    @Override
    public void warning(final TransformerException exception) throws TransformerException
    {
        m_context.notify(XGenOperationStatus.XML_MESSAGE_WARNING(exception.getLocalizedMessage(), m_file.getName()));
    }
}
