/*
 * Stand-in for the host tool's API (not the real host): records the severity of each status code
 * of a status class.
 */
package dreisoft.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

public final class OperationStatusRegistry {

    private static final Map<String, Integer> SEVERITIES = new HashMap<String, Integer>();

    private OperationStatusRegistry() {
    }

    public static synchronized String register(final Class<?> statusClass, final String name,
            final String code, final int severity) {
        SEVERITIES.put(statusClass.getName() + "#" + code, Integer.valueOf(severity));
        return code;
    }

    public static synchronized int getSeverity(final Class<?> statusClass, final String code) {
        return SEVERITIES.get(statusClass.getName() + "#" + code).intValue();
    }
}
