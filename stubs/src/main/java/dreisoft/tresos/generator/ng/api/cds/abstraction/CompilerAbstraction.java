/*
 * Stand-in for the host tool's C-type engine API (not the real host): the memory class
 * of a C object and whether it is const.
 */
package dreisoft.tresos.generator.ng.api.cds.abstraction;

public class CompilerAbstraction {

    private final String m_memClass;
    private final boolean m_const;

    public CompilerAbstraction(final String memClass, final boolean isConst) {
        m_memClass = memClass;
        m_const = isConst;
    }

    public String memClass() {
        return m_memClass;
    }

    public boolean isConst() {
        return m_const;
    }
}
