/*
 * Stand-in for the host tool's API (not the real host): string helpers.
 */
package dreisoft.tresos.lib2.util;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    public static String join(final Collection<?> items, final String separator) {
        StringBuilder result = new StringBuilder();
        for (Object item : items) {
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(item);
        }
        return result.toString();
    }
}
