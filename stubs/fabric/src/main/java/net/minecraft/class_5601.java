// Stand-in for Minecraft's ModelLayerLocation (intermediary class_5601): a model id and a layer name.
package net.minecraft;

public class class_5601 {
    private final class_2960 model;
    private final String layer;

    public class_5601(class_2960 model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    public String toString() { return model + "#" + layer; }
}
