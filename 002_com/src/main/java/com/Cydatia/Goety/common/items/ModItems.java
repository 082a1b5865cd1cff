/*
 * Registers the mod's items under the "goety" namespace. It has two buckets for the mod's fluids,
 * the wand, the focus bag and the waystone, and block items for blocks from two block registers.
 * Every item is made inside a supplier, so the fluids and blocks they point to are resolved only
 * when the item register fires.
 */
package com.Cydatia.Goety.common.items;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.blocks.fluids.ModFluids;
import com.Cydatia.Goety.common.items.magic.WandItem;
import com.Welnerio.Goety.common.blocks.WelnerioBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's items, the block items among them. */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "goety");

    /**
     * The fluid source is fetched inside the supplier, so the fluid must be registered before
     * items are; the craft remainder hands back an empty bucket after crafting.
     */
    public static final DeferredHolder<Item, BucketItem> END_MINERAL_BUCKET = ITEMS.register("end_mineral_bucket",
            () -> new BucketItem(ModFluids.END_MINERAL_FLUID_SOURCE.get(), new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
    public static final DeferredHolder<Item, BucketItem> END_MUD_BUCKET = ITEMS.register("end_mud_bucket",
            () -> new BucketItem(ModFluids.END_MUD_FLUID_SOURCE.get(), new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
    /**
     * The wand, focus bag and waystone stack to one each.
     */
    public static final DeferredHolder<Item, WandItem> WAND = ITEMS.register("wand", () -> new WandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> FOCUS_BAG = ITEMS.register("focus_bag", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, WaystoneItem> WAYSTONE = ITEMS.register("waystone", () -> new WaystoneItem(new Item.Properties().stacksTo(1)));

    /**
     * Each block item uses the same name as its block.
     */
    public static final DeferredHolder<Item, BlockItem> END_LAMP = block("end_lamp", ModBlocks.END_LAMP);
    public static final DeferredHolder<Item, BlockItem> ENDER_RUG = block("ender_rug", ModBlocks.ENDER_RUG);
    public static final DeferredHolder<Item, BlockItem> SMALL_ENDER_RUG = block("small_ender_rug", ModBlocks.SMALL_ENDER_RUG);
    public static final DeferredHolder<Item, BlockItem> APPARITION_DOOR = block("apparition_door", ModBlocks.APPARITION_DOOR);
    /**
     * These three come from the other block register, which must also be registered before this
     * one fires.
     */
    public static final DeferredHolder<Item, BlockItem> PLINTH = block("plinth", WelnerioBlocks.PLINTH);
    public static final DeferredHolder<Item, BlockItem> POLAR_CRYSTAL = block("polar_crystal", WelnerioBlocks.POLAR_CRYSTAL);
    public static final DeferredHolder<Item, BlockItem> SEALER = block("sealer", WelnerioBlocks.SEALER);

    private static DeferredHolder<Item, BlockItem> block(String name, Supplier<? extends Block> block) {
        // Block items use default properties, so they stack to the usual maximum.
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
