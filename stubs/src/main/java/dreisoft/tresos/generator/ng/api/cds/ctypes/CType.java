/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C object: a type's
 * prototype or a variable, with its name, the object enclosing it, a compiler abstraction and a
 * comment.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

import dreisoft.tresos.generator.ng.api.cds.abstraction.CompilerAbstraction;

import java.util.Collections;
import java.util.Map;

public abstract class CType {

    private String m_name = null;
    private CType m_enclosingType = null;
    private CompilerAbstraction m_compilerAbstraction = null;
    private String m_comment = null;

    public String getName() {
        return m_name;
    }

    /**
     * Names this object and, below it, every object it holds by its member or cell name, each
     * learning the object that encloses it.
     */
    public void setName(final String name) {
        m_name = name;
        for (Map.Entry<String, CType> child : getChildren().entrySet()) {
            child.getValue().m_enclosingType = this;
            child.getValue().setName(child.getKey());
        }
    }

    public CType getEnclosingType() {
        return m_enclosingType;
    }

    public CompilerAbstraction getCompilerAbstraction() {
        return m_compilerAbstraction;
    }

    public void setCompilerAbstraction(final CompilerAbstraction compilerAbstraction) {
        m_compilerAbstraction = compilerAbstraction;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(final String comment) {
        m_comment = comment;
    }

    /**
     * The objects this one holds, by name.
     */
    protected Map<String, CType> getChildren() {
        return Collections.emptyMap();
    }
}
