// Stand-in for Minecraft's MenuType (intermediary class_3917): creates the client's copy of a menu.
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory) { this.factory = factory; }
    public T create(int containerId, class_1661 inventory) { return factory.create(containerId, inventory); }

    /** Stand-in for MenuType.MenuSupplier. */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> { T create(int containerId, class_1661 inventory); }
}
