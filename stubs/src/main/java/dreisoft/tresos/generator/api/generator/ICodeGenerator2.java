/*
 * Stand-in for the host tool's API (not the real host): a code generator the host runs.
 */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {

    void generate(CodeGeneratorContext ctx);

    String[] getAvailableModes(ParameterSet ps);

    String getDefaultMode();

    void verifySystemModel(CodeGeneratorContext ctx, APIOperationStatus status);
}
