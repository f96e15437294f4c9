/*
 * Plays the part of the host tool's C-type engine (not the real host): defines the demo's C types
 * and its one instance with the stand-in ctypes and has XBackend write them, inside a Demo module,
 * into the given file.
 *
 * Usage: example.WriteIxgen <file>
 */
package example;

import dreisoft.tresos.generator.ng.api.cds.CDSGenFile;
import dreisoft.tresos.generator.ng.api.cds.abstraction.CompilerAbstraction;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Array;
import dreisoft.tresos.generator.ng.api.cds.ctypes.CType;
import dreisoft.tresos.generator.ng.api.cds.ctypes.ISymbol;
import dreisoft.tresos.generator.ng.api.cds.ctypes.PBPtr;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Struct;
import dreisoft.tresos.generator.ng.api.cds.ctypes.UInt16;
import dreisoft.tresos.generator.ng.api.cds.ctypes.UInt8;

import eb.tresos.xgen.api.XBackend;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class WriteIxgen {

    public static class Demo_ItemType extends Struct {
        public final UInt8 id = new UInt8();
        public final UInt16 limit = new UInt16();
        {
            limit.setCompilerAbstraction(new CompilerAbstraction("TYPEDEF", true));
        }
    }

    /**
     * A uint8 whose values are symbols.
     */
    public static class Demo_ModeType extends UInt8 implements ISymbol {
        public String symbol = "DEMO_MODE_OFF";

        @Override
        public String getSymbolName() {
            return symbol;
        }
    }

    public static class Demo_ConfigType extends Struct {
        public final Array<Demo_ItemType> items = new Array<Demo_ItemType>(new Demo_ItemType(), new Demo_ItemType());
        public final PBPtr<Demo_ItemType> active = new PBPtr<Demo_ItemType>(new Demo_ItemType());
        public final Demo_ModeType mode = new Demo_ModeType();
    }

    public static final List<Class<? extends CType>> TYPES =
            Arrays.<Class<? extends CType>>asList(Demo_ItemType.class, Demo_ModeType.class, Demo_ConfigType.class);

    private WriteIxgen() {
    }

    /**
     * The demo's one instance, named and linked as the engine hands it on.
     */
    public static Demo_ConfigType newDemoConfig() {
        Demo_ConfigType config = new Demo_ConfigType();
        config.setCompilerAbstraction(new CompilerAbstraction("CONFIG_DATA", true));
        for (int i = 0; i < 2; i++) {
            config.items.get().get(i).id.setValue(i + 1);
            config.items.get().get(i).limit.setValue(1000 * (i + 1));
        }
        config.active.setReference(config.items.get().get(1));
        config.mode.symbol = "DEMO_MODE_FAST";
        config.mode.setComment("operating mode");
        config.setName("Demo_Config");
        return config;
    }

    public static void main(final String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: example.WriteIxgen <file>");
            System.exit(2);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(args[0]), StandardCharsets.UTF_8)) {
            CDSGenFile cdsFile = new CDSGenFile(out, "Demo");
            XBackend backend = new XBackend();
            out.write("<module xmlns=\"http://www.elektrobit.com/2013/xgen\" name=\"Demo\">\n");
            backend.startScope(cdsFile);
            for (Class<? extends CType> type : TYPES) {
                CType prototype = type.newInstance();
                prototype.setName(type.getSimpleName());
                backend.type(cdsFile, prototype, type);
            }
            backend.var(cdsFile, newDemoConfig());
            backend.endScope(cdsFile);
            out.write("\n</module>\n");
        }
    }
}
