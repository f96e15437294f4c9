/*
 * Deprecated interface that only extends ISymbol and adds no members.
 */
package eb.tresos.xgen.api;

import dreisoft.tresos.generator.ng.api.cds.ctypes.ISymbol;

@Deprecated
public interface Symbol extends ISymbol {

}
