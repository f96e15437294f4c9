/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C function.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class Function extends CType {
}
