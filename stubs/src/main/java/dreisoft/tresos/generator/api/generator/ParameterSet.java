/*
 * Stand-in for the host tool's API (not the real host): the parameters of a generator run.
 */
package dreisoft.tresos.generator.api.generator;

public class ParameterSet {
}
