/*
 * Checks XBackend, which writes C-type objects as xgen markup. It writes the WriteIxgen demo types
 * and a member-less subclass as type elements, writes the demo config instance with its fields,
 * and throws for objects it cannot express. Output goes into a StringWriter through a CDSGenFile
 * of scope Test and is normalised before comparison.
 */
package eb.tresos.xgen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import dreisoft.tresos.generator.ng.api.cds.CDSGenFile;
import dreisoft.tresos.generator.ng.api.cds.ctypes.CType;

import example.WriteIxgen;
import example.WriteIxgen.Demo_ConfigType;
import example.WriteIxgen.Demo_ItemType;

import java.io.StringWriter;

import org.junit.Test;

public class XBackendTest {

    /**
     * A struct that adds no members to the struct it derives from.
     */
    public static class Demo_AliasType extends Demo_ItemType {
    }

    private final StringWriter m_out = new StringWriter();
    private final CDSGenFile m_file = new CDSGenFile(m_out, "Test");
    private final XBackend m_backend = new XBackend();

    private String written() {
        // Dropping whitespace between tags and turning double quotes into single ones lets the
        // expected strings be written on one line with single quotes.
        return m_out.toString().replaceAll(">\\s+<", "><").trim().replace('"', '\'');
    }

    private void type(final Class<? extends CType> type) throws Exception {
        // The prototype is named after its class, and setName also names its members and cells and
        // links each to its enclosing object before the backend walks it.
        CType prototype = type.newInstance();
        prototype.setName(type.getSimpleName());
        m_backend.type(m_file, prototype, type);
    }

    @Test
    public void writesStructsAndTypedefs() throws Exception {
        for (Class<? extends CType> type : WriteIxgen.TYPES) {
            type(type);
        }
        // Demo_AliasType declares no members of its own, so the expected output writes it as a
        // reference to Demo_ItemType rather than as a struct.
        type(Demo_AliasType.class);
        String var = "<compiler-abstraction><var memory-class='TYPEDEF'/></compiler-abstraction>";
        // Members keep the order Struct.getMembers gives, because the default sorter rates every
        // pair equal and List.sort is stable.
        assertEquals("<type name='Demo_ItemType'><struct><member name='id' type='uint8'>" + var + "</member>"
                + "<member name='limit' type='uint16'><compiler-abstraction><const memory-class='TYPEDEF'/>"
                + "</compiler-abstraction></member></struct></type>"
                + "<type name='Demo_ModeType'><reference type='uint8'>" + var + "</reference></type>"
                + "<type name='Demo_ConfigType'><struct><member count='2' name='items' type='Demo_ItemType'>" + var
                + "</member><member name='active' type='Demo_ItemType'><compiler-abstraction><ref2cfg/>"
                + "</compiler-abstraction></member><member name='mode' type='Demo_ModeType'>" + var
                + "</member></struct></type>"
                + "<type name='Demo_AliasType'><reference type='Demo_ItemType'>" + var + "</reference></type>",
                written());
    }

    @Test
    public void writesInstances() {
        m_backend.var(m_file, WriteIxgen.newDemoConfig());
        assertEquals("<instance name='Demo_Config' type='Demo_ConfigType'>"
                + "<parameter name='postbuild-configuration-name'>"
                + "<parameter reference='postbuild-configuration-name.Demo_Config'/></parameter>"
                + "<compiler-abstraction><var memory-class='CONFIG_DATA'/></compiler-abstraction>"
                + "<field><field><field><int>1</int></field><field><int>1000</int></field></field>"
                + "<field><field><int>2</int></field><field><int>2000</int></field></field></field>"
                + "<field><ref><struct-field name='items'/><array-field index='1'/></ref></field>"
                + "<field comment='operating mode'><symbol>DEMO_MODE_FAST</symbol></field></instance>",
                written());
    }

    @Test
    public void rejectsWhatItCannotWrite() {
        Demo_ConfigType config = WriteIxgen.newDemoConfig();
        // active now points into a second, separately built instance instead of into config
        // itself, and the backend refuses it.
        config.active.setReference(WriteIxgen.newDemoConfig().items.get().get(0));
        assertThrows(XGeneratorException.class, () -> m_backend.var(m_file, config));

        Demo_ConfigType bare = new Demo_ConfigType();
        bare.setName("Bare");
        // A config made by its constructor and only named, without the field values newDemoConfig
        // supplies, is refused as well.
        assertThrows(XGeneratorException.class, () -> m_backend.var(m_file, bare));

        // initializer is not supported by this backend and throws UnsupportedOperationException
        // here.
        assertThrows(UnsupportedOperationException.class, () -> m_backend.initializer(m_file, bare, ";"));
    }
}
