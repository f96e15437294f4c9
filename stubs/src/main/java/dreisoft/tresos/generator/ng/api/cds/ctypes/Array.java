/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C array of cells,
 * each named [index].
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Array<T extends CType> extends CType {

    private final List<T> m_cells;

    @SafeVarargs
    public Array(final T... cells) {
        m_cells = Arrays.asList(cells);
    }

    public List<T> get() {
        return m_cells;
    }

    public int getLength() {
        return m_cells.size();
    }

    @Override
    protected Map<String, CType> getChildren() {
        Map<String, CType> result = new LinkedHashMap<String, CType>();
        for (int i = 0; i < m_cells.size(); i++) {
            result.put("[" + i + "]", m_cells.get(i));
        }
        return result;
    }
}
