package eb.tresos.xgen.api;

/**
 * Lets a C type choose the name it is written under for a given class.
 */
public interface ICustomTypeName {

    String getCustomTypeName(Class<?> clazz);

}
