/*
 * Stand-in for the host tool's C-type engine API (not the real host): a C pointer.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class Ptr<T extends CType> extends CType {
}
