/*
 * Stand-in for the host tool's API (not the real host): a status message with a code, a
 * severity and parameters, its text formatted from the resource bundle its subclass names.
 */
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Date;

public abstract class APIOperationStatus {

    private final String m_code;
    private final int m_severity;
    private final Object[] m_parameters;

    protected APIOperationStatus(final String code, final int severity, final Object[] parameters,
            final boolean calledUserApi) {
        this(code, severity, parameters, calledUserApi, new Date());
    }

    protected APIOperationStatus(final String code, final int severity, final Object[] parameters,
            final boolean calledUserApi, final Date timestampOfCode) {
        m_code = code;
        m_severity = severity;
        m_parameters = parameters;
    }

    public abstract String getResourceBundleName();

    public String getCode() {
        return m_code;
    }

    /**
     * 1 info, 2 warning, 4 error.
     */
    public int getSeverity() {
        return m_severity;
    }

    public Object[] getParameters() {
        return m_parameters;
    }

    public String getMessage() {
        return MessageFormat.format(ResourceHandler.getBundle(getResourceBundleName()).getString(m_code),
                m_parameters);
    }
}
