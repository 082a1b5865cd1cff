/*
 * Declares a deferred register of creative tabs in the goety namespace with two entries, servants
 * and focuses. Each tab is titled by a translation key and shows an item as its icon. The holders
 * resolve only once TABS is registered on the mod event bus.
 */
package com.Cydatia.Goety.init;

import com.Cydatia.Goety.common.items.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's creative tabs: one of servants, one of focuses. */
public class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "goety");

    /**
     * The tab builder and its icon are both suppliers, so the items are read from their holders
     * only after registration, not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SERVANT_TAB = TABS.register("servants", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.goety.servants")).icon(() -> new ItemStack(ModItems.PLINTH.get())).build());
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FOCUS_TAB = TABS.register("focuses", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.goety.focuses")).icon(() -> new ItemStack(ModItems.WAND.get())).build());
}
