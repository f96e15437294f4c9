/*
 * Stand-in for the host tool's C-type engine API (not the real host): the built-in uint32.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class UInt32 extends PrimitiveType {
}
