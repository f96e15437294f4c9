/*
 * Stand-in for the host tool's C-type engine API (not the real host): the built-in uint8.
 */
package dreisoft.tresos.generator.ng.api.cds.ctypes;

public class UInt8 extends PrimitiveType {
}
