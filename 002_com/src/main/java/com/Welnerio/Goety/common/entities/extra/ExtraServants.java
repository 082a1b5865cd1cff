/*
 * Turns servant definitions read from a JSON config file into extra entity types, one shared spawn
 * egg and optional focus items. Definitions load once, when the class initializes, and the static
 * block then queues one deferred entity type per definition. init must be called with the mod bus
 * for those registrations and the listeners to take effect. Attributes are set in two passes: the
 * creation event copies a parent's defaults when they already exist and queues the rest for the
 * modification event. Game-bus listeners strip drops and experience from servants that have an
 * owner.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.init.ModCreativeTab;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

public final class ExtraServants {
    public static final String FILE = "goety/goety-extra-servants.json";
    /**
     * Initialized before the registers and the static block that read it; insertion order follows
     * the file, so egg and tab order match it.
     */
    private static final Map<String, ExtraServantDefinition> DEFINITIONS = load();
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "goety");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "goety");
    /**
     * Holders keyed by definition id, filled by the static block and read through type().
     */
    private static final Map<String, DeferredHolder<EntityType<?>, EntityType<Mob>>> TYPES = new LinkedHashMap<>();
    /**
     * One egg item serves every definition; spawnEgg() tells them apart by the entity id stored in
     * its data component.
     */
    public static final DeferredHolder<Item, Item> SPAWN_EGG = ITEMS.register("extra_servant_spawn_egg",
            () -> new ExtraServantSpawnEggItem(new Item.Properties()));
    // Servants whose parent attributes were not yet available at creation time.
    private static final List<ExtraServantDefinition> LATE_ATTRIBUTES = new ArrayList<>();
    /**
     * Filled only by registerFocuses and only for focus ids not already taken, so focus() returns
     * null for skipped or absent focuses.
     */
    private static final Map<String, Item> FOCUSES = new LinkedHashMap<>();

    static {
        // Each supplier runs later, when the entity registry is built, so buildType looks up the
        // parent at that moment rather than now.
        for (ExtraServantDefinition definition : DEFINITIONS.values()) {
            TYPES.put(definition.id(),
                    ENTITY_TYPES.register(definition.id(), () -> buildType(definition)));
        }
    }

    private ExtraServants() {
    }

    /**
     * Must run while the mod is constructed, before registry events fire, or neither register
     * receives its entries and no listener is attached.
     */
    public static void init(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(ExtraServants::createAttributes);
        modBus.addListener(ExtraServants::lateAttributes);
        // Lowest priority lets normal-priority item registrations for the same event run first, so
        // the containsKey check in registerFocuses already sees them.
        modBus.addListener(EventPriority.LOWEST, ExtraServants::registerFocuses);
        modBus.addListener(ExtraServants::creativeTab);
        modBus.addListener(ExtraServants::addPacks);
        // These two listen on the game bus rather than the mod bus, because drop and experience
        // events fire during play.
        NeoForge.EVENT_BUS.addListener(ExtraServants::noDrops);
        NeoForge.EVENT_BUS.addListener(ExtraServants::noExperience);
    }

    public static Collection<ExtraServantDefinition> definitions() {
        return DEFINITIONS.values();
    }

    @Nullable
    public static ExtraServantDefinition definition(@Nullable EntityType<?> type) {
        if (type == null) {
            return null;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Only types in the goety namespace can match, and a goety type whose path names no
        // definition also yields null.
        return id.getNamespace().equals("goety") ? DEFINITIONS.get(id.getPath()) : null;
    }

    @Nullable
    public static ExtraServantDefinition definition(String id) {
        return DEFINITIONS.get(id);
    }

    @Nullable
    public static EntityType<?> parentType(@Nullable ExtraServantDefinition definition) {
        // Null when the definition is null or its parent id is not in the entity registry.
        return definition == null
                ? null
                : BuiltInRegistries.ENTITY_TYPE.getOptional(definition.parent()).orElse(null);
    }

    @Nullable
    public static EntityType<?> type(ExtraServantDefinition definition) {
        DeferredHolder<EntityType<?>, EntityType<Mob>> holder = TYPES.get(definition.id());
        // Before the entity registry is built the holder is unbound, and callers get null.
        return holder != null && holder.isBound() ? holder.get() : null;
    }

    public static ItemStack spawnEgg(ExtraServantDefinition definition) {
        ItemStack stack = new ItemStack(SPAWN_EGG.get());
        CompoundTag tag = new CompoundTag();
        // For a definition with id "foo" the stored id is "goety:foo", the same key the static
        // block registered that type under.
        tag.putString("id", ResourceLocation.fromNamespaceAndPath("goety", definition.id()).toString());
        stack.set(DataComponents.ENTITY_DATA, CustomData.of(tag));
        return stack;
    }

    private static Map<String, ExtraServantDefinition> load() {
        Map<String, ExtraServantDefinition> definitions = new LinkedHashMap<>();
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE);
        // A missing file is not an error; no servants are added.
        if (!Files.isRegularFile(file)) {
            return definitions;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonElement root = JsonParser.parseReader(reader);
            // Anything other than an object with a "servants" key gives an empty list; a
            // "servants" value that is not an array throws and ends in the catch below.
            JsonArray servants = root.isJsonObject() && root.getAsJsonObject().has("servants")
                    ? root.getAsJsonObject().getAsJsonArray("servants")
                    : new JsonArray();
            for (int i = 0; i < servants.size(); i++) {
                // Non-object entries are skipped instead of failing the whole file.
                if (!servants.get(i).isJsonObject()) {
                    continue;
                }
                JsonObject json = servants.get(i).getAsJsonObject();
                StringBuilder problem = new StringBuilder();
                ExtraServantDefinition definition = ExtraServantDefinition.parse(json, problem);
                // Entries that fail to parse are dropped, and for a repeated id the first entry
                // wins.
                if (definition != null && !definitions.containsKey(definition.id())) {
                    definitions.put(definition.id(), definition);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure discards every definition, including ones already
            // accepted, so a broken file registers nothing rather than part of it.
            definitions.clear();
        }
        return definitions;
    }

    private static EntityType<Mob> buildType(ExtraServantDefinition definition) {
        EntityType<?> parent = parentType(definition);
        // Each spawned entity is built by ExtraServantClasses from this definition; the category
        // follows the parent and falls back to MONSTER.
        EntityType.Builder<Mob> builder = EntityType.Builder.of(
                (type, level) -> ExtraServantClasses.create(type, level, definition),
                parent != null ? parent.getCategory() : MobCategory.MONSTER);
        if (parent != null) {
            // Hitbox, eye height, tracking range, update interval and fire immunity are copied so
            // the servant matches its parent in size and network tracking.
            EntityDimensions dimensions = parent.getDimensions();
            builder.sized(dimensions.width(), dimensions.height())
                    .eyeHeight(dimensions.eyeHeight())
                    .clientTrackingRange(parent.clientTrackingRange())
                    .updateInterval(parent.updateInterval());
            if (parent.fireImmune()) {
                builder.fireImmune();
            }
        } else {
            // Without a parent the type gets a 0.6 by 1.95 hitbox and a tracking range of 8.
            builder.sized(0.6F, 1.95F).clientTrackingRange(8);
        }
        return builder.build(ResourceLocation.fromNamespaceAndPath("goety", definition.id()).toString());
    }

    private static void createAttributes(EntityAttributeCreationEvent event) {
        for (ExtraServantDefinition definition : DEFINITIONS.values()) {
            EntityType<?> type = type(definition);
            // Types whose holder never bound get no supplier here.
            if (type == null) {
                continue;
            }
            EntityType<?> parent = parentType(definition);
            // Starts from generic mob attributes plus attack damage 2.0, so a servant with no
            // usable parent still gets a complete supplier.
            AttributeSupplier.Builder builder = Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE, 2.0D);
            if (parent != null && DefaultAttributes.hasSupplier(parent)) {
                @SuppressWarnings("unchecked")
                AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) parent);
                // Every registered attribute is checked, and those the parent defines overwrite
                // the starting values: a parent with 40 max health gives the servant 40.
                for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
                    if (supplier.hasAttribute(attribute)) {
                        builder.add(attribute, supplier.getBaseValue(attribute));
                    }
                }
            } else {
                // A missing parent or one whose defaults are not known yet is queued; the servant
                // still gets the generic supplier below, and lateAttributes adds the parent's
                // values if they exist by then.
                LATE_ATTRIBUTES.add(definition);
            }
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) type;
            // Put for every bound type, whether or not the parent's values were copied.
            event.put(livingType, builder.build());
        }
    }

    /**
     * Runs on the modification event, which fires after the creation events, so suppliers created
     * by other listeners can be read here.
     */
    private static void lateAttributes(EntityAttributeModificationEvent event) {
        for (ExtraServantDefinition definition : LATE_ATTRIBUTES) {
            EntityType<?> type = type(definition);
            EntityType<?> parent = parentType(definition);
            // Queued servants whose parent still has no supplier keep the generic attributes.
            if (type == null || parent == null || !DefaultAttributes.hasSupplier(parent)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) parent);
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) type;
            for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
                if (supplier.hasAttribute(attribute)) {
                    // Adds each of the parent's base values onto the supplier already created for
                    // the servant.
                    event.add(livingType, attribute, supplier.getBaseValue(attribute));
                }
            }
        }
    }

    @Nullable
    public static Item focus(ExtraServantDefinition definition) {
        return FOCUSES.get(definition.id());
    }

    private static void registerFocuses(RegisterEvent event) {
        event.register(Registries.ITEM, helper -> {
            for (ExtraServantDefinition definition : DEFINITIONS.values()) {
                ExtraServantFocusDefinition focus = definition.focus();
                if (focus == null) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("goety", focus.id());
                // An existing item with the same id is left alone, and this definition then has no
                // focus item.
                if (BuiltInRegistries.ITEM.containsKey(id)) {
                    continue;
                }
                Item item = new ExtraServantFocus(definition, focus);
                helper.register(id, item);
                // Keyed by servant id, not focus id, which is what focus() looks up.
                FOCUSES.put(definition.id(), item);
            }
        });
    }

    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The servant tab gets one egg per definition in file order; the focus tab gets each focus
        // that was actually registered.
        if (event.getTabKey().equals(ModCreativeTab.SERVANT_TAB.getKey())) {
            for (ExtraServantDefinition definition : DEFINITIONS.values()) {
                event.accept(spawnEgg(definition));
            }
        } else if (event.getTabKey().equals(ModCreativeTab.FOCUS_TAB.getKey())) {
            FOCUSES.values().forEach(event::accept);
        }
    }

    @Nullable
    public static ResourceLocation texture(Entity entity) {
        // Null for entities that are not ExtraServant, have no definition, or whose definition has
        // no texture.
        ExtraServantDefinition definition = entity instanceof ExtraServant servant ? servant.goety$definition() : null;
        return definition != null ? definition.texture() : null;
    }

    private static void addPacks(AddPackFindersEvent event) {
        // The pack source is added only when some definition has a focus or a texture file.
        if (DEFINITIONS.values().stream().anyMatch(definition -> definition.focus() != null || definition.textureFile() != null)) {
            event.addRepositorySource(output -> ExtraServantPack.load(event.getPackType(), output));
        }
    }

    private static boolean isOwnedServant(LivingEntity entity) {
        // Servants without an owner id keep their normal drops and experience.
        return entity instanceof ExtraServant && entity instanceof IOwned owned && owned.getOwnerId() != null;
    }

    private static void noDrops(LivingDropsEvent event) {
        if (isOwnedServant(event.getEntity())) {
            // Clearing the list removes every drop of an owned servant.
            event.getDrops().clear();
        }
    }

    private static void noExperience(LivingExperienceDropEvent event) {
        if (isOwnedServant(event.getEntity())) {
            event.setDroppedExperience(0);
        }
    }
}
