/*
 * Gives a generator a license-feature check, a settable output directory with files and writers
 * resolved under it, the list of generation paths, and a channel for status messages.
 */
package eb.tresos.xgen;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

public interface IContext {

    boolean checkLicenseFeature(String feature);

    void setOutputPath(File path);

    File getOutputPath();

    File getOutputFile(String filename) throws IOException;

    Writer getWriter(String filename) throws IOException;

    Collection<File> getGenerationPaths();

    void notify(APIOperationStatus status);

}
