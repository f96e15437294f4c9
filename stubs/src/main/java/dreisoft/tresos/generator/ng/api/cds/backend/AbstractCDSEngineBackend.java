/*
 * Stand-in for the host tool's C-type engine API (not the real host): the base of a backend that
 * the engine calls for each scope, type and variable, with the helpers a backend uses to walk the
 * C objects.
 */
package dreisoft.tresos.generator.ng.api.cds.backend;

import dreisoft.tresos.generator.ng.api.cds.CDSGenFile;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Array;
import dreisoft.tresos.generator.ng.api.cds.ctypes.CType;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Struct;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractCDSEngineBackend {

    public abstract void startScope(CDSGenFile cdsFile);

    public abstract void endScope(CDSGenFile cdsFile);

    public abstract void type(CDSGenFile cdsFile, CType var, Class<? extends CType> clazz);

    public abstract void var(CDSGenFile cdsFile, CType var);

    public abstract void initializer(CDSGenFile cdsFile, CType var, String lineTerm);

    public abstract void typedIdentifier(CDSGenFile cdsFile, CType var);

    /**
     * The members of the struct seen as the given class, sorted.
     */
    protected static List<CType> getMembers(final Struct struct, final Class<? extends CType> klass,
            final Comparator<CType> sorter) {
        List<CType> result = new ArrayList<CType>(struct.getMembers(klass).values());
        result.sort(sorter);
        return result;
    }

    protected static List<CType> getMembers(final Struct struct, final Comparator<CType> sorter) {
        return getMembers(struct, struct.getClass(), sorter);
    }

    /**
     * Keeps the declaration order, in every scope.
     */
    protected static Comparator<CType> getDefaultMemberSorter(final String scope) {
        return (first, second) -> 0;
    }

    /**
     * A built-in type is a class of the ctypes package itself.
     */
    protected static boolean isBuiltInType(final Class<?> klass) {
        return CType.class.getPackage().equals(klass.getPackage());
    }

    protected static boolean declaresMembers(final Class<?> klass) {
        return !Struct.getDeclaredMembers(klass).isEmpty();
    }

    protected static <T extends CType> T getFirstCell(final Array<T> array) {
        return array.get().get(0);
    }

    protected static void assertTopLevelElement(final CType var) {
        if (var.getEnclosingType() != null) {
            throw new IllegalArgumentException("Not a top-level element: " + var.getName());
        }
    }
}
