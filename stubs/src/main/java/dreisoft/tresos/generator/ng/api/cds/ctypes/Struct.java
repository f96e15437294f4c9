/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C struct, whose
 * members are the CType fields of its class, superclass first, in declaration order.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Struct extends CType {

    /**
     * The member fields that the class itself declares.
     */
    public static List<Field> getDeclaredMembers(final Class<?> klass) {
        List<Field> result = new ArrayList<Field>();
        for (Field field : klass.getDeclaredFields()) {
            if (CType.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    /**
     * The members of this struct seen as the given class, by name.
     */
    public Map<String, CType> getMembers(final Class<?> klass) {
        Map<String, CType> result = new LinkedHashMap<String, CType>();
        if (Struct.class.isAssignableFrom(klass.getSuperclass())) {
            result.putAll(getMembers(klass.getSuperclass()));
        }
        try {
            for (Field field : getDeclaredMembers(klass)) {
                result.put(field.getName(), (CType) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Override
    protected Map<String, CType> getChildren() {
        return getMembers(getClass());
    }
}
