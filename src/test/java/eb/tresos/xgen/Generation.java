package eb.tresos.xgen;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs XGenerator the way the host does, on one generation path, and keeps its messages.
 */
final class Generation {

    final File generationPath;
    final File outputPath;
    final List<APIOperationStatus> messages = new ArrayList<APIOperationStatus>();

    /**
     * An entry file of module M with the artifacts' processing instructions and the root's content.
     */
    static String xgen(final String artifacts, final String content) {
        return "<?module M?>" + artifacts + "<xgen xmlns='http://www.elektrobit.com/2013/xgen'>" + content + "</xgen>";
    }

    static String artifact(final String type, final String file) {
        return "<?artifact directory='out' file='" + file + "' type='" + type + "'?>";
    }

    /**
     * Runs the generator on an entry file M.xgen made by xgen(artifacts, content) under the root.
     */
    static Generation generate(final File root, final String artifacts, final String content) throws IOException {
        Generation gen = new Generation(root);
        gen.write("M.xgen", xgen(artifacts, content));
        gen.run();
        return gen;
    }

    Generation(final File root) {
        generationPath = new File(root, "gen");
        outputPath = new File(root, "out");
    }

    /**
     * Writes an xgen file into the generation path's xgen folder.
     */
    File write(final String name, final String text) throws IOException {
        File file = new File(generationPath, "xgen/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    List<APIOperationStatus> run() {
        CodeGeneratorContext ctx = new CodeGeneratorContext(outputPath,
                Collections.singletonList(generationPath.getAbsolutePath()));
        new XGenerator().generate(ctx);
        messages.clear();
        messages.addAll(ctx.getMessages());
        return messages;
    }

    List<String> codes(final int minimumSeverity) {
        List<String> result = new ArrayList<String>();
        for (APIOperationStatus status : messages) {
            if (status.getSeverity() >= minimumSeverity) {
                result.add(status.getCode());
            }
        }
        return result;
    }

    /**
     * The text of a generated file, relative to the generation path, or null when there is none.
     */
    String read(final String path) throws IOException {
        File file = new File(generationPath, path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }
}
