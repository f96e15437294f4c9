/*
 * Stand-in for the host tool's API (not the real host): file helpers.
 */
package dreisoft.tresos.lib2.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;

public final class Files {

    private Files() {
    }

    /**
     * Copies a file over the target, creating the target's folder first.
     */
    public static void copyFile(final File source, final File target) throws IOException {
        java.nio.file.Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
        java.nio.file.Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
