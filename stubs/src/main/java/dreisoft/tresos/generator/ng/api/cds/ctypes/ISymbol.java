/*
 * Stand-in for the host tool's C-type engine API (not the real host): a value written as a
 * named symbol.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public interface ISymbol {

    String getSymbolName();
}
