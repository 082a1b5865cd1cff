// Stand-in for Cloth Config's generated config screen: shows no entries; closing it saves the config and returns to the parent.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

final class ConfigScreen extends class_437 {
    private final ConfigHolder<?> holder;
    private final class_437 parent;

    ConfigScreen(ConfigHolder<?> holder, class_437 parent) {
        super(class_2561.method_43471("text.autoconfig." + holder.getConfigClass().getAnnotation(Config.class).name() + ".title"));
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        holder.save();
        class_310.method_1551().method_1507(parent);
    }
}
