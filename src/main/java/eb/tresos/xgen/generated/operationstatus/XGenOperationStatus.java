package eb.tresos.xgen.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

/**
 * This is the class for all operation status objects of the XGen
 * plug-in.
 */
@SuppressWarnings("javadoc")
public class XGenOperationStatus extends APIOperationStatus {
    /**
     * Operation status code prefix
     */
    public static final String CODEPREFIX = "XGEN";

    /**
     * Registers the resource bundle of strings.
     */
    static {
        ResourceHandler.registerResourceBundle("XGenOperationStatus",
                "eb.tresos.xgen.generated.resources.XGenOperationStatus",
                XGenOperationStatus.class.getClassLoader());
    }

    public static final String CODE_XML_WARNING
        = OperationStatusRegistry.register(XGenOperationStatus.class, "XML_WARNING", "XGEN_1", 2);
    public static final String CODE_XML_ERROR
        = OperationStatusRegistry.register(XGenOperationStatus.class, "XML_ERROR", "XGEN_2", 4);
    public static final String CODE_XML_FATAL_ERROR
        = OperationStatusRegistry.register(XGenOperationStatus.class, "XML_FATAL_ERROR", "XGEN_3", 4);
    public static final String CODE_FILE_ERROR
        = OperationStatusRegistry.register(XGenOperationStatus.class, "FILE_ERROR", "XGEN_4", 4);
    public static final String CODE_ERROR
        = OperationStatusRegistry.register(XGenOperationStatus.class, "ERROR", "XGEN_5", 4);
    public static final String CODE_INVALID_MODULE_NAME
        = OperationStatusRegistry.register(XGenOperationStatus.class, "INVALID_MODULE_NAME", "XGEN_6", 4);
    public static final String CODE_INVALID_ARTIFACT_PI
        = OperationStatusRegistry.register(XGenOperationStatus.class, "INVALID_ARTIFACT_PI", "XGEN_7", 4);
    public static final String CODE_CANNOT_CREATE_TRANSORMER
        = OperationStatusRegistry.register(XGenOperationStatus.class, "CANNOT_CREATE_TRANSORMER", "XGEN_8", 4);
    public static final String CODE_INVALID_TRANSFORMATION_TYPE
        = OperationStatusRegistry.register(XGenOperationStatus.class, "INVALID_TRANSFORMATION_TYPE", "XGEN_9", 4);
    public static final String CODE_MISSING_LICENSE_FEATURE
        = OperationStatusRegistry.register(XGenOperationStatus.class, "MISSING_LICENSE_FEATURE", "XGEN_10", 4);
    public static final String CODE_XML_MESSAGE_WARNING
        = OperationStatusRegistry.register(XGenOperationStatus.class, "XML_MESSAGE_WARNING", "XGEN_11", 2);
    public static final String CODE_XML_MESSAGE_ERROR
        = OperationStatusRegistry.register(XGenOperationStatus.class, "XML_MESSAGE_ERROR", "XGEN_12", 4);
    public static final String CODE_NO_XGEN
        = OperationStatusRegistry.register(XGenOperationStatus.class, "NO_XGEN", "XGEN_13", 1);
    public static final String CODE_PARSING
        = OperationStatusRegistry.register(XGenOperationStatus.class, "PARSING", "XGEN_14", 1);
    public static final String CODE_GENERATED
        = OperationStatusRegistry.register(XGenOperationStatus.class, "GENERATED", "XGEN_15", 1);
    public static final String CODE_INFO
        = OperationStatusRegistry.register(XGenOperationStatus.class, "INFO", "XGEN_16", 1);

    /**
     * Factory for creating operation status instances.
     */
    public static class XGenOperationStatusFactory implements IOperationStatusFactory<XGenOperationStatus> {
        /**
         * Deliver a new instance of the operation status class.
         *
         * @param code       the status code of the resulting operation status.
         * @param parameters additional parameters to the code.
         * @return the appropriate operation status instance
         */
        @SuppressWarnings("hiding")
        @Override
        public XGenOperationStatus newStatus(final String code, final Object[] parameters) {
            return new XGenOperationStatus(code, OperationStatusRegistry.getSeverity(XGenOperationStatus.class, code),
                    parameters, false);
        }


        /**
         * Deliver a new instance of the operation status class with timestamp.
         * 
         * @param code            the status code of the resulting operation status.
         * @param parameters      additional parameters to the code.
         * @param timestampOfCode timestamp of the code (e.g. when it was reported first).
         * @return the appropriate operation status instance
         */
        @SuppressWarnings("hiding")
        @Override
        public XGenOperationStatus newStatus(final String code, final Object[] parameters, final Date timestampOfCode) {
            return new XGenOperationStatus(code, OperationStatusRegistry.getSeverity(XGenOperationStatus.class, code),
                    parameters, false, timestampOfCode);
        }

        /**
         * Deliver the class that is associated with this factory.
         *
         * @return the class that can be created using this factory.
         */
        public Class<XGenOperationStatus> getOperationStatusClass() {
            return XGenOperationStatus.class;
        }
    }


    /**
     * Protected constructor for an operation status.
     *
     * @param code          the operation status code
     * @param severity      the operation status severity
     * @param parameters    The parameters of the operations.
     * @param calledUserApi {@code true} if called by the user API, otherwise {@code false}
     */
    protected XGenOperationStatus(final String code, final int severity, final Object[] parameters, 
            final boolean calledUserApi) {
        super(code, severity, parameters, calledUserApi);
    }


    /**
     * Constructor for an operation status with timestamp.
     *
     * @param code            the operation status code
     * @param severity        the operation status severity
     * @param parameters      The parameters of the operations.
     * @param calledUserApi   {@code true} if called by the user API, otherwise {@code false}
     * @param timestampOfCode the timestamp of the code
     */
    public XGenOperationStatus(final String code, final int severity, final Object[] parameters,
            final boolean calledUserApi, final Date timestampOfCode) {
        super(code, severity, parameters, calledUserApi, timestampOfCode);
    }

    /**
     * The base name of the resource file.
     *
     * @return returns the base name of the resource bundle file.
     */
    public String getResourceBundleName() {
        return "XGenOperationStatus";
    }

    // ===========================================================================
    // Operation status factory methods:
    // ===========================================================================

    public static final XGenOperationStatus XML_WARNING(final String message, final String filename, final int line, final int column) {
        return new XGenOperationStatus(CODE_XML_WARNING, 2,
                new Object[] { message, filename, Integer.valueOf(line), Integer.valueOf(column) }, false);
    }

    public static final XGenOperationStatus XML_ERROR(final String message, final String filename, final int line, final int column) {
        return new XGenOperationStatus(CODE_XML_ERROR, 4,
                new Object[] { message, filename, Integer.valueOf(line), Integer.valueOf(column) }, false);
    }

    public static final XGenOperationStatus XML_FATAL_ERROR(final String message, final String filename, final int line, final int column) {
        return new XGenOperationStatus(CODE_XML_FATAL_ERROR, 4,
                new Object[] { message, filename, Integer.valueOf(line), Integer.valueOf(column) }, false);
    }

    public static final XGenOperationStatus FILE_ERROR(final String message, final String filename) {
        return new XGenOperationStatus(CODE_FILE_ERROR, 4, new Object[] { message, filename }, false);
    }

    public static final XGenOperationStatus ERROR(final String message) {
        return new XGenOperationStatus(CODE_ERROR, 4, new Object[] { message }, false);
    }

    public static final XGenOperationStatus INVALID_MODULE_NAME(final String moduleName, final String pattern) {
        return new XGenOperationStatus(CODE_INVALID_MODULE_NAME, 4, new Object[] { moduleName, pattern }, false);
    }

    public static final XGenOperationStatus INVALID_ARTIFACT_PI(final String text) {
        return new XGenOperationStatus(CODE_INVALID_ARTIFACT_PI, 4, new Object[] { text }, false);
    }

    public static final XGenOperationStatus CANNOT_CREATE_TRANSORMER(final String message) {
        return new XGenOperationStatus(CODE_CANNOT_CREATE_TRANSORMER, 4, new Object[] { message }, false);
    }

    public static final XGenOperationStatus INVALID_TRANSFORMATION_TYPE(final String type) {
        return new XGenOperationStatus(CODE_INVALID_TRANSFORMATION_TYPE, 4, new Object[] { type }, false);
    }

    public static final XGenOperationStatus MISSING_LICENSE_FEATURE(final String feature) {
        return new XGenOperationStatus(CODE_MISSING_LICENSE_FEATURE, 4, new Object[] { feature }, false);
    }

    public static final XGenOperationStatus XML_MESSAGE_WARNING(final String message, final String filename) {
        return new XGenOperationStatus(CODE_XML_MESSAGE_WARNING, 2, new Object[] { message, filename }, false);
    }

    public static final XGenOperationStatus XML_MESSAGE_ERROR(final String message, final String filename) {
        return new XGenOperationStatus(CODE_XML_MESSAGE_ERROR, 4, new Object[] { message, filename }, false);
    }

    public static final XGenOperationStatus NO_XGEN(final String path) {
        return new XGenOperationStatus(CODE_NO_XGEN, 1, new Object[] { path }, false);
    }

    public static final XGenOperationStatus PARSING(final String path) {
        return new XGenOperationStatus(CODE_PARSING, 1, new Object[] { path }, false);
    }

    public static final XGenOperationStatus GENERATED(final String path) {
        return new XGenOperationStatus(CODE_GENERATED, 1, new Object[] { path }, false);
    }

    public static final XGenOperationStatus INFO(final String message) {
        return new XGenOperationStatus(CODE_INFO, 1, new Object[] { message }, false);
    }

}
