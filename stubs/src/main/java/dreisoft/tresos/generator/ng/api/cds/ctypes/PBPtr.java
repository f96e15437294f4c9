/*
 * Stand-in for the host tool's C-type engine API (not the real host): a post-build
 * reference: a prototype of the type it points to and the object it points to, or null.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class PBPtr<T extends CType> extends Ptr<T> {

    private final T m_refPrototype;
    private T m_reference = null;

    public PBPtr(final T refPrototype) {
        m_refPrototype = refPrototype;
    }

    public T getRefPrototype() {
        return m_refPrototype;
    }

    public T getReference() {
        return m_reference;
    }

    public void setReference(final T reference) {
        m_reference = reference;
    }
}
