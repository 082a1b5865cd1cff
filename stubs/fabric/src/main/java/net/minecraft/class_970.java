// Stand-in for Minecraft's HumanoidArmorLayer (intermediary class_970): armour over a humanoid, draws nothing.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    private final A innerModel;
    private final A outerModel;

    public class_970(class_3883<T, M> parent, A innerModel, A outerModel, class_1092 models) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }
}
