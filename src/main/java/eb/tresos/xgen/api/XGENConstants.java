/*
 * Holds the namespace URIs under which XBackend creates its XML elements, and the indentation its
 * serializer uses; the class cannot be instantiated.
 */
package eb.tresos.xgen.api;

/**
 * A collection of constants used in the "xgen" package.
 *
 */
public final class XGENConstants {

    public final static String XGEN_NS_URI = "http://www.elektrobit.com/2013/xgen";

    public final static String XGEN_LOCAL_NS_URI = "http://www.elektrobit.com/2013/xgen/local";

    /**
     * The indentation spaces used in CDS XML file generator.
     */
    public static final String INDENTATION = "    ";

    /**
     * Derived from INDENTATION, so the serializer's indent width always matches that string's
     * length, which is four.
     */
    public static final int INDENTATION_SIZE = INDENTATION.length();

    private XGENConstants() {
        // private ctor
    }

}
