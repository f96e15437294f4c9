package eb.tresos.xgen.transform;

/**
 * The exception to throw if the necessary license feature is not available.
 */
public final class LicenseMissingException extends Exception
{

    /**
     * The feature string.
     */
    private final String m_featureName;

    /**
     * Constructor.
     *
     * @param featureName the name of the missing feature
     */
    public LicenseMissingException(final String featureName)
    {
        m_featureName = featureName;
    }

    /**
     * @return the feature name
     */
    public String getFeatureName()
    {
        return m_featureName;
    }
}
