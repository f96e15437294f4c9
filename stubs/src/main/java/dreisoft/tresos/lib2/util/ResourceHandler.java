/*
 * Stand-in for the host tool's API (not the real host): keeps the message bundles registered by
 * name.
 */
package dreisoft.tresos.lib2.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class ResourceHandler {

    private static final Map<String, ResourceBundle> BUNDLES = new HashMap<String, ResourceBundle>();

    private ResourceHandler() {
    }

    public static synchronized void registerResourceBundle(final String name, final String baseName,
            final ClassLoader loader) {
        BUNDLES.put(name, ResourceBundle.getBundle(baseName, Locale.ROOT, loader));
    }

    public static synchronized ResourceBundle getBundle(final String name) {
        return BUNDLES.get(name);
    }
}
