/*
 * Acts as a CDS engine backend that writes xgen-namespace XML, rather than C text, for each type
 * and variable it receives. type() and var() each build a fresh DOM whose single root comes from
 * the ElementType enum, then serialize it to the CDSGenFile's writer without an XML declaration or
 * doctype. ElementType constants build their children recursively and pass themselves as the
 * parent type, which lets COMPILER_ABSTRACTION tell member, reference and instance contexts apart.
 * Scope callbacks write nothing, and initializer and typedIdentifier are rejected.
 */
package eb.tresos.xgen.api;

import dreisoft.tresos.generator.ng.api.cds.CDSGenFile;
import dreisoft.tresos.generator.ng.api.cds.abstraction.CompilerAbstraction;
import dreisoft.tresos.generator.ng.api.cds.backend.AbstractCDSEngineBackend;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Array;
import dreisoft.tresos.generator.ng.api.cds.ctypes.CType;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Function;
import dreisoft.tresos.generator.ng.api.cds.ctypes.ISymbol;
import dreisoft.tresos.generator.ng.api.cds.ctypes.PBPtr;
import dreisoft.tresos.generator.ng.api.cds.ctypes.PrimitiveType;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Ptr;
import dreisoft.tresos.generator.ng.api.cds.ctypes.Struct;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XBackend extends AbstractCDSEngineBackend {

    /**
     * Each constant creates one element, named by toName. make receives the C object, the class to
     * describe it as, the constant that asked for it, and the target document.
     */
    private enum ElementType {

        /**
         * Serves only as the parent type of root elements; building it always throws.
         */
        NULL {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                throw new XGeneratorException("Cannot make a NULL object");
            }
        },
        /**
         * Describes a type declaration as a name attribute plus, for structs, primitives and
         * symbols, a child that either refers to the superclass or lists the members.
         */
        TYPE {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                // A type implementing ICustomTypeName supplies its own name for the requested
                // class instead of the formatting done by formatClass.
                if (var instanceof ICustomTypeName) {
                    result.setAttribute("name", ((ICustomTypeName) var).getCustomTypeName(klass));
                }
                else {
                    result.setAttribute("name", formatClass(klass));
                }
                if (var instanceof Struct) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Struct> structClass = (Class<? extends Struct>) klass;
                    @SuppressWarnings("unchecked")
                    Class<? extends CType> superClass = (Class<? extends CType>) structClass.getSuperclass();
                    // A struct class that, per isBuiltInType and declaresMembers, derives from a
                    // non-built-in class and declares no members of its own is written as a
                    // reference to that superclass; otherwise its members are listed.
                    if (!isBuiltInType(superClass) && !declaresMembers(structClass)) {
                        result.appendChild(REFERENCE.make(cdsFile, var, superClass, this, document));
                    }
                    else {
                        result.appendChild(STRUCT.make(cdsFile, var, klass, TYPE, document));
                    }
                }
                else if (var instanceof PrimitiveType || var instanceof ISymbol) {
                    @SuppressWarnings("unchecked")
                    Class<? extends CType> superClass = (Class<? extends CType>) klass.getSuperclass();
                    result.appendChild(REFERENCE.make(cdsFile, var, superClass, this, document));
                }
                return result;
            }
        },
        /**
         * Describes a variable definition and is the root built by var(). It passes itself as the
         * parent to COMPILER_ABSTRACTION, which selects the instance path.
         */
        INSTANCE {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                assertTopLevelElement(var);
                Element result = newElement(document);
                result.setAttribute("name", var.getName());
                if (var instanceof ICustomTypeName) {
                    result.setAttribute("type", ((ICustomTypeName) var).getCustomTypeName(klass));
                }
                else {
                    result.setAttribute("type", formatClass(klass));
                }
                // Adds a parameter named postbuild-configuration-name that holds a nested
                // parameter referring to the variable; for a variable named Cfg the reference text
                // is postbuild-configuration-name.Cfg.
                Element property =
                        document.createElementNS(XGENConstants.XGEN_NS_URI, "parameter");
                property.setAttribute("name", "postbuild-configuration-name");
                result.appendChild(property);

                Element ref = document.createElementNS(XGENConstants.XGEN_NS_URI, "parameter");
                ref.setAttribute("reference",
                        String.format("postbuild-configuration-name.%s", var.getName()));
                property.appendChild(ref);

                result.appendChild(COMPILER_ABSTRACTION.make(cdsFile, var, klass, this, document));

                // The value is built with the parent type INSTANCE itself received, which is NULL
                // when called from var(); none of the value builders read it.
                return addVariableValue(cdsFile, var, klass, parentType, document, result);
            }
        },
        STRUCT {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                // Uses the class-specific getMembers, ordered by the scope's default member
                // sorter; each member becomes a member element with STRUCT as its parent.
                List<CType> members =
                        getMembers((Struct) var, klass, getDefaultMemberSorter(cdsFile.getScope()));
                for (CType member : members) {
                    result.appendChild(MEMBER.make(cdsFile, member, member.getClass(), this,
                            document));
                }
                return result;
            }
        },
        MEMBER {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                result.setAttribute("name", var.getName());
                // Arrays and post-build pointers are resolved here because formatClass throws for
                // any Array class and for the exact PBPtr class. An array is typed by the class of
                // its first cell and given its length as count, so an 8-cell array gets count 8.
                if (Array.class.isAssignableFrom(klass)) {
                    Array<? extends CType> array = (Array<? extends CType>) var;
                    CType firstCell = getFirstCell(array);
                    result.setAttribute("type", formatClass(firstCell.getClass()));
                    result.setAttribute("count", Integer.toString(array.getLength()));
                }
                else if (PBPtr.class.isAssignableFrom(klass)) {
                    PBPtr<CType> ptr = (PBPtr<CType>) var;
                    CType prototype = ptr.getRefPrototype();
                    result.setAttribute("type", formatClass(prototype.getClass()));
                }
                else {
                    result.setAttribute("type", formatClass(klass));
                }
                result
                        .appendChild(COMPILER_ABSTRACTION.make(cdsFile, var, klass, this, document));
                return result;
            }
        },
        COMPILER_ABSTRACTION {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                // Member and reference parents produce a typedef description and an instance
                // parent produces storage; any other parent, such as STRUCT or NULL, throws.
                switch (parentType) {
                    case MEMBER:
                        return makeTypedef(cdsFile, var, klass, document);
                    case REFERENCE:
                        return makeTypedef(cdsFile, var, klass, document);
                    case INSTANCE:
                        return makeInstance(cdsFile, var, klass, document);
                    default:
                        throw new XGeneratorException("Invalid compiler abstraction parent");
                }
            }

            // An instance must carry a compiler abstraction, or this throws. The abstraction's
            // memory class is copied onto the var child.
            private Element makeInstance(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final Document document) {
                Element result = newElement(document);
                CompilerAbstraction abstraction = var.getCompilerAbstraction();
                if (abstraction == null) {
                    throw new XGeneratorException("No compiler abstraction given for instance '"
                            + var + "'");
                }
                Element child = VAR.make(cdsFile, var, klass, this, document);
                child.setAttribute("memory-class", abstraction.memClass());
                result.appendChild(child);
                return result;
            }

            // A post-build pointer gets a ref2cfg child built from its prototype. Anything else
            // gets const when an abstraction is present and marked const, and var otherwise; in
            // both cases the memory class is TYPEDEF.
            private Element makeTypedef(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final Document document) {
                Element result = newElement(document);
                if (PBPtr.class.isAssignableFrom(klass)) {
                    @SuppressWarnings("unchecked")
                    PBPtr<CType> ptr = (PBPtr<CType>) var;
                    CType prototype = ptr.getRefPrototype();
                    result.appendChild(REF2CFG.make(cdsFile, prototype, prototype.getClass(), this,
                            document));
                }
                else {
                    CompilerAbstraction abstraction = var.getCompilerAbstraction();
                    Element child;
                    if (abstraction != null && abstraction.isConst()) {
                        child = CONST.make(cdsFile, var, klass, this, document);
                    }
                    else {
                        child = VAR.make(cdsFile, var, klass, this, document);
                    }
                    child.setAttribute("memory-class", "TYPEDEF");
                    result.appendChild(child);
                }
                return result;
            }
        },
        /**
         * Names the referred type, either custom or formatted, and adds its compiler abstraction
         * in typedef form.
         */
        REFERENCE {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                if (var instanceof ICustomTypeName) {
                    result.setAttribute("type", ((ICustomTypeName) var).getCustomTypeName(klass));
                }
                else {
                    result.setAttribute("type", formatClass(klass));
                }
                result.appendChild(COMPILER_ABSTRACTION.make(cdsFile, var, klass, this, document));
                return result;
            }
        },
        /**
         * Produces an empty ref2cfg element; none of the arguments are read.
         */
        REF2CFG {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                return newElement(document);
            }
        },
        /**
         * Describes one value inside an initialised variable with an optional comment attribute,
         * recursing through addVariableValue for nested arrays and structs.
         */
        FIELD {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                addComment(result, var);
                return addVariableValue(cdsFile, var, klass, parentType, document, result);
            }
        },
        INT {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                // Writes the primitive's value as a decimal long, so a value of 255 becomes the
                // text 255.
                result.setTextContent(Long.toString(((PrimitiveType) var).getValue()));
                return result;
            }
        },
        SYMBOL {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                // Writes the symbol's name as text rather than a number.
                result.setTextContent(((ISymbol) var).getSymbolName());
                return result;
            }

        },
        /**
         * Encodes the target of a post-build pointer as a path of array-field and struct-field
         * steps down from the shared top-level object; a null reference gives an empty ref
         * element.
         */
        REF {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                PBPtr<? extends CType> pbPtr = (PBPtr<? extends CType>) var;
                CType reference = pbPtr.getReference();
                if (reference != null) {
                    // The referenced object lies at the bottom of the stack and its outermost
                    // enclosing type at the top, so peek yields the top-level element.
                    Stack<CType> ancestors = getAncestors(reference);
                    // Uses an identity comparison: the pointer and its target must sit in the same
                    // top-level object, otherwise this throws.
                    if (ancestors.peek() != getAncestors(pbPtr).peek()) {
                        throw new XGeneratorException(
                                "Reference not contained in top-level element of PBPtr (" + pbPtr
                                        + ")");
                    }
                    // The top-level object is popped without being emitted, and each later step is
                    // classified by its enclosing element. For Cfg.items[2].x with items an array,
                    // the path is struct-field items, array-field 2, struct-field x.
                    CType parent = ancestors.pop();
                    while (!ancestors.empty()) {
                        CType element = ancestors.pop();
                        if (parent instanceof Array) {
                            result.appendChild(ARRAY_FIELD.make(cdsFile, element, element.getClass(),
                                    this, document));
                        }
                        else {
                            result.appendChild(STRUCT_FIELD.make(cdsFile, element,
                                    element.getClass(), this, document));
                        }
                        parent = element;
                    }
                }
                return result;
            }

            // Follows getEnclosingType outward until it returns null, pushing each level, so the
            // outermost container ends up on top.
            private Stack<CType> getAncestors(final CType var) {
                Stack<CType> result = new Stack<CType>();
                CType element = var;
                while (element != null) {
                    result.push(element);
                    element = element.getEnclosingType();
                }
                return result;
            }

        },
        ARRAY_FIELD {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                String name = var.getName();
                if (name == null) {
                    throw new XGeneratorException("Name of type not set '" + var + "'");
                }
                // Drops the first and last character of the cell name, so a cell named [3] yields
                // index 3.
                result.setAttribute("index", name.substring(1, name.length() - 1));
                return result;
            }

        },
        STRUCT_FIELD {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                Element result = newElement(document);
                String name = var.getName();
                if (name == null) {
                    throw new XGeneratorException("Name of type not set '" + var + "'");
                }
                // Copies the member name; a member without a name throws above.
                result.setAttribute("name", name);
                return result;
            }


        },
        CONST {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                // Bare element; makeTypedef and makeInstance add the memory-class attribute
                // afterwards.
                return newElement(document);
            }
        },
        VAR {
            @Override
            public Element make(final CDSGenFile cdsFile, final CType var,
                    final Class<? extends CType> klass, final ElementType parentType,
                    final Document document) {
                // Same as CONST, but with the var tag.
                return newElement(document);
            }
        };

        public abstract Element make(CDSGenFile cdsFile, CType var, Class<? extends CType> klass,
                ElementType parentType, Document document);

        protected Element newElement(final Document document) {
            // Every element, whatever its depth, is created in the xgen namespace.
            return document.createElementNS(XGENConstants.XGEN_NS_URI, toName());
        }

        private String toName() {
            // Turns the constant name into the tag, so COMPILER_ABSTRACTION becomes
            // compiler-abstraction and ARRAY_FIELD becomes array-field.
            return toString().toLowerCase().replaceAll("_", "-");
        }

        private static void addComment(final Element element, final CType obj) {
            addComment(element, obj.getComment());
        }

        private static void addComment(final Element element, final String text) {
            // A null or empty comment adds no attribute.
            if (text != null && !text.isEmpty()) {
                element.setAttribute("comment", text);
            }
        }

        /**
         * Appends the value of var below variable and returns that same element. Arrays and
         * structs add one field per cell or member, in list order or default member order.
         * Symbols, primitives and post-build pointers add a single symbol, int or ref child, and
         * any other type throws.
         */
        private static Element addVariableValue(final CDSGenFile cdsFile, final CType var,
                final Class<? extends CType> klass, final ElementType parentType,
                final Document document, final Element variable) {
            if (var instanceof Array) {
                Array<? extends CType> array = (Array<? extends CType>) var;
                List<? extends CType> cells = array.get();
                for (CType cell : cells) {
                    variable.appendChild(FIELD.make(cdsFile, cell, cell.getClass(), parentType,
                            document));
                }
            }
            else if (var instanceof Struct) {
                Struct struct = (Struct) var;
                List<CType> members =
                        getMembers(struct, getDefaultMemberSorter(cdsFile.getScope()));
                for (CType member : members) {
                    variable.appendChild(FIELD.make(cdsFile, member, member.getClass(), parentType,
                            document));
                }
            }
            else if (var instanceof ISymbol) {
                variable.appendChild(SYMBOL.make(cdsFile, var, klass, parentType, document));
            }
            else if (var instanceof PrimitiveType) {
                variable.appendChild(INT.make(cdsFile, var, klass, parentType, document));
            }
            else if (var instanceof PBPtr<?>) {
                variable.appendChild(REF.make(cdsFile, var, klass, parentType, document));
            }
            else {
                throw new XGeneratorException("Unhandled type '" + var.getClass().getName() + "'");
            }
            return variable;
        }

        /**
         * Array classes, and the exact Ptr, PBPtr and Function classes, throw; subclasses of the
         * latter three pass the equality test. A built-in class is lower-cased, so a simple name
         * UInt8 becomes uint8, and all other classes keep their simple name.
         */
        private static String formatClass(final Class<? extends CType> klass) {
            if (Array.class.isAssignableFrom(klass)) {
                throw new XGeneratorException("Unresolved element type of array");
            }
            else if (Ptr.class.equals(klass) || PBPtr.class.equals(klass)
                    || Function.class.equals(klass)) {
                throw new XGeneratorException(String.format("Unhandled type '%s'", klass.getName()));
            }
            else if (isBuiltInType(klass)) {
                return klass.getSimpleName().toLowerCase();
            }
            return klass.getSimpleName();
        }
    }

    /**
     * Shared by every output call: no doctype, no XML declaration, and indenting by
     * INDENTATION_SIZE spaces.
     */
    final OutputFormat m_format = new OutputFormat();

    public XBackend() {
        m_format.setOmitDocumentType(true);
        m_format.setOmitXMLDeclaration(true);
        m_format.setIndent(XGENConstants.INDENTATION_SIZE);
        m_format.setIndenting(true);
    }

    /**
     * Scopes produce no XML; each type or variable is written on its own.
     */
    @Override
    public void endScope(final CDSGenFile cdsFile) {

    }

    /**
     * Initializers are not supported here and raise UnsupportedOperationException.
     */
    @Override
    public void initializer(final CDSGenFile cdsFile, final CType var, final String lineTerm) {
        notImplemented("initializer");
    }

    @Override
    public void startScope(final CDSGenFile cdsFile) {

    }

    /**
     * Each call writes one standalone type element to the file's writer, so a file with several
     * declarations holds several consecutive root elements.
     */
    @Override
    public void type(final CDSGenFile cdsFile, final CType var,
            final Class<? extends CType> clazz) {
        Document document = newDocument();
        Element root = ElementType.TYPE.make(cdsFile, var, clazz, ElementType.NULL, document);
        document.appendChild(root);
        output(cdsFile, document);
    }

    @Override
    public void typedIdentifier(final CDSGenFile cdsFile, final CType var) {
        notImplemented("typedIdentifier");
    }

    /**
     * Describes the variable under its runtime class, whereas type() uses the class it is given.
     */
    @Override
    public void var(final CDSGenFile cdsFile, final CType var) {
        Document document = newDocument();
        Element root =
                ElementType.INSTANCE.make(cdsFile, var, var.getClass(), ElementType.NULL, document);
        document.appendChild(root);
        output(cdsFile, document);
    }

    /**
     * A new factory and builder are created for every document; nothing is cached between calls.
     */
    private Document newDocument() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.newDocument();
        } catch (ParserConfigurationException e) {
            XGeneratorException.rethrow("Could not create a document builder", e);
        }
        return null;
    }

    public void notImplemented(final String methodName) {
        throw new UnsupportedOperationException(methodName);
    }

    /**
     * Serializes the whole document with the shared format into the file's writer; an IOException
     * is handed to XGeneratorException.rethrow with a message.
     */
    private void output(final CDSGenFile file, final Document document) {
        try {
            Writer writer = new BufferedWriter(file.getWriter());
            XMLSerializer serializer = new XMLSerializer(writer, m_format);
            serializer.asDOMSerializer().serialize(document);
        } catch (IOException e) {
            XGeneratorException.rethrow("Could not output text to file", e);
        }
    }
}
