/*
 * Plays the host tool's part (not the real host): runs the generator on an output path and the
 * generation paths, and prints every message it reports.
 *
 * Usage: example.Generate <output-path> <generation-path>...
 */
package example;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.xgen.XGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Generate {

    private Generate() {
    }

    public static void main(final String[] args) {
        if (args.length < 1) {
            System.err.println("usage: example.Generate <output-path> <generation-path>...");
            System.exit(2);
        }
        List<String> generationPaths = new ArrayList<String>();
        for (int i = 1; i < args.length; i++) {
            generationPaths.add(new File(args[i]).getAbsolutePath());
        }
        CodeGeneratorContext ctx = new CodeGeneratorContext(new File(args[0]).getAbsoluteFile(), generationPaths);
        new XGenerator().generate(ctx);
        for (APIOperationStatus status : ctx.getMessages()) {
            String severity = status.getSeverity() >= 4 ? "ERROR" : status.getSeverity() >= 2 ? "WARNING" : "INFO";
            System.out.println(severity + " " + status.getCode() + " " + status.getMessage());
        }
    }
}
