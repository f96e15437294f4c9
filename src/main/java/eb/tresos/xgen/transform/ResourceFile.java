package eb.tresos.xgen.transform;

import java.io.InputStream;
import java.net.URL;

/**
 * This enumeration type implements a simple mechanism to retrieve
 * resources from the {@code /resources/} folder. An instance can create
 * either an URL for the resource or an input stream.
 */
public enum ResourceFile
{
    /**
     * The only single instance of the resource file enumeration instance.
     */
    INSTANCE;

    /**
     * The path template to use for single resources.
     */
    private static final String PATH_TEMPLATE = "/resources/%s";


    /**
     * Creates and returns a new {@link InputStream} reading form the resource
     * file with the given filename.
     *
     * @param filename the unique filename of the resource file that has to be in
     *                 the {@code /resources/} subfolder.
     * @return an stream for the resource file designated by {@code filename}
     */
    public InputStream getStream(final String filename)
    {
        final String path = String.format(ResourceFile.PATH_TEMPLATE, filename);
        return getClass().getResourceAsStream(path);
    }

    /**
     * Creates and returns a new {@link URL} pointing to the resource file with
     * the given filename.
     *
     * @param filename the unique filename of the resource file that has to be in
     *                 the {@code /resources/} subfolder.
     * @return an URL to the resource file designated by {@code filename}
     */
    public URL getURL(final String filename)
    {
        final String path = String.format(ResourceFile.PATH_TEMPLATE, filename);
        return getClass().getResource(path);
    }
}
