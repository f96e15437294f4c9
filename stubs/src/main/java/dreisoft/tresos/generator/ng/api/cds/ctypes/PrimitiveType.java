/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C integer with its
 * value.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class PrimitiveType extends CType {

    private long m_value = 0;

    public long getValue() {
        return m_value;
    }

    public void setValue(final long value) {
        m_value = value;
    }
}
