package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.api.items.magic.IFocus;
import com.Cydatia.Goety.api.items.magic.IWand;
import com.Cydatia.Goety.common.items.handler.FocusBagItemHandler;
import com.Cydatia.Goety.common.items.handler.SoulUsingItemHandler;
import com.Cydatia.Goety.init.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Привязка фокусов к посоху.
 *
 * <p>Фокус остаётся в инвентаре игрока или в сумке фокусов и хранит {@code ReservedBy} = {@code WandId}
 * посоха и {@code BindToken}, совпадающий с токеном посоха. Привязка действует, только пока оба
 * значения совпадают с посохом.</p>
 */
public class FocusReservation {
    public static final String WAND_ID = "WandId";
    public static final String RESERVED_BY = "ReservedBy";
    public static final String DISPLAY_FOCUS = "FocusDisplay";
    public static final String BIND_TOKEN = "BindToken";

    /**
     * Global client render switch. While true, the renderer skips the dimming of reserved focuses.
     */
    public static boolean renderUndimmed = false;

    public enum Source {
        INVENTORY,
        BAG
    }

    /**
     * Фокус в инвентаре игрока или в сумке фокусов.
     * @param source  тип источника.
     * @param slot    для {@link Source#INVENTORY} — индекс в основном списке предметов инвентаря.
     *                для {@link Source#BAG} — индекс в {@link FocusBagItemHandler}.
     * @param stack   стек фокуса.
     * */
    public record FocusSlot(Source source, int slot, ItemStack stack) {}

    /** The stack's custom data, or null when it carries none. */
    @Nullable
    private static CompoundTag tag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? null : data.copyTag();
    }

    // ================= WandId =================

    @Nullable
    public static UUID getWandId(ItemStack wand) {
        CompoundTag tag = tag(wand);
        return tag != null && tag.hasUUID(WAND_ID) ? tag.getUUID(WAND_ID) : null;
    }

    /**
     * Mutates the wand's tag on first use. After that, the id stays fixed for the stack's
     * lifetime.
     */
    public static UUID getOrCreateWandId(ItemStack wand) {
        UUID id = getWandId(wand);
        if (id == null) {
            UUID created = UUID.randomUUID();
            CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> tag.putUUID(WAND_ID, created));
            id = created;
        }
        return id;
    }

    // ================= BindToken (владение фокусом между посохами) =================

    /** Токен привязки: хранится и на посохе, и на привязанном к нему фокусе. */
    @Nullable
    public static UUID getBindToken(ItemStack stack) {
        CompoundTag tag = tag(stack);
        return tag != null && tag.hasUUID(BIND_TOKEN) ? tag.getUUID(BIND_TOKEN) : null;
    }

    /** Записывает на посох новый токен привязки; фокусы со старым токеном перестают считаться привязанными. */
    private static UUID renewBindToken(ItemStack wand) {
        UUID token = UUID.randomUUID();
        CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> tag.putUUID(BIND_TOKEN, token));
        return token;
    }

    /** Привязан ли фокус к посоху с этим {@code WandId} и тем же токеном. */
    private static boolean isCurrentBinding(ItemStack focus, UUID wandId, @Nullable UUID wandToken) {
        // wandToken may be null. A tokenless wand then matches only a tokenless focus.
        return wandId.equals(getReservedBy(focus)) && Objects.equals(wandToken, getBindToken(focus));
    }

    // ================= ReservedBy =================

    @Nullable
    public static UUID getReservedBy(ItemStack focus) {
        CompoundTag tag = tag(focus);
        return tag != null && tag.hasUUID(RESERVED_BY) ? tag.getUUID(RESERVED_BY) : null;
    }

    /**
     * Checks ReservedBy alone, so a focus with a stale token still counts as reserved here.
     */
    public static boolean isReserved(ItemStack focus) {
        return !focus.isEmpty() && focus.getItem() instanceof IFocus && getReservedBy(focus) != null;
    }

    /** Это фокус, подключённый именно к этому посоху — при условии, что токен совпал.*/
    public static boolean isReservedBy(ItemStack focus, ItemStack wand) {
        if (focus.isEmpty() || wand.isEmpty()) return false;
        UUID wandId = getWandId(wand);
        return wandId != null && isCurrentBinding(focus, wandId, getBindToken(wand));
    }

    /** Выставляет или снимает {@code ReservedBy} без токена привязки. */
    private static void setReservedBy(ItemStack focus, @Nullable UUID wandId) {
        setReservedBy(focus, wandId, null);
    }

    /** Выставляет {@code ReservedBy} и токен привязки разом; при {@code wandId == null} снимает оба,
     * а опустевший тег удаляет. */
    private static void setReservedBy(ItemStack focus, @Nullable UUID wandId, @Nullable UUID bindToken) {
        if (wandId == null) {
            CompoundTag tag = tag(focus);
            if (tag != null) {
                tag.remove(RESERVED_BY);
                tag.remove(BIND_TOKEN);
                // Drops a tag left empty, so an unbound focus carries no leftover empty tag.
                CustomData.set(DataComponents.CUSTOM_DATA, focus, tag);
            }
        } else {
            CustomData.update(DataComponents.CUSTOM_DATA, focus, tag -> {
                tag.putUUID(RESERVED_BY, wandId);
                if (bindToken != null) {
                    tag.putUUID(BIND_TOKEN, bindToken);
                } else {
                    // A null token removes any old BindToken, so a stale token never survives a
                    // rebind.
                    tag.remove(BIND_TOKEN);
                }
            });
        }
    }

    // ================= Сбор фокусов =================

    /** Фокусы из сумки (начиная со слота 1), затем из основного инвентаря. */
    public static List<FocusSlot> collectFocuses(Player player) {
        List<FocusSlot> result = new ArrayList<>();
        ItemStack bag = TotemFinder.findBag(player);
        if (!bag.isEmpty()) {
            FocusBagItemHandler handler = FocusBagItemHandler.get(bag);
            // Slot 0 of the bag is skipped. getStackAt uses the same lower bound of 1.
            for (int i = 1; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.isEmpty() && stack.getItem() instanceof IFocus) {
                    result.add(new FocusSlot(Source.BAG, i, stack));
                }
            }
        }
        // Only the main item list is scanned, not armour or offhand. Bag entries come first, so in
        // findReservedSlot a bag focus wins over an inventory one.
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (!stack.isEmpty() && stack.getItem() instanceof IFocus) {
                result.add(new FocusSlot(Source.INVENTORY, i, stack));
            }
        }
        return result;
    }

    /**
     * WandIds of the wands in the player's inventory and on the cursor.
     */
    public static Set<UUID> carriedWandIds(Player player) {
        Set<UUID> ids = new HashSet<>();
        // Unlike collectFocuses, this walks every inventory slot, not only the main list.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            addWandId(ids, player.getInventory().getItem(i));
        }
        addWandId(ids, player.containerMenu.getCarried());
        return ids;
    }

    /**
     * Carried wand binding: WandId -> BindToken.
     */
    public static java.util.Map<UUID, UUID> carriedWandTokens(Player player) {
        java.util.Map<UUID, UUID> map = new java.util.HashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            addWandToken(map, player.getInventory().getItem(i));
        }
        // The cursor stack is added last, so it overwrites an inventory wand with the same WandId.
        addWandToken(map, player.containerMenu.getCarried());
        return map;
    }

    private static void addWandToken(java.util.Map<UUID, UUID> map, ItemStack carried) {
        if (!carried.isEmpty() && carried.getItem() instanceof IWand) {
            UUID id = getWandId(carried);
            // The token may be null. A present key with a null value still means the wand is
            // carried.
            if (id != null) map.put(id, getBindToken(carried));
        }
    }

    private static void addWandId(Set<UUID> ids, ItemStack carried) {
        if (!carried.isEmpty() && carried.getItem() instanceof IWand) {
            UUID id = getWandId(carried);
            if (id != null) ids.add(id);
        }
    }

    /**
     * Слот фокуса, привязанного к посоху с его текущим токеном, или null. На сервере снимает
     * резервацию с лишних фокусов с тем же {@code WandId}.
     */
    @Nullable
    public static FocusSlot findReservedSlot(Player player, ItemStack wand) {
        UUID wandId = getWandId(wand);
        if (wandId == null) return null;
        UUID wandToken = getBindToken(wand);

        // Stray reservations are removed only on the server. The client just reads.
        boolean server = !player.level.isClientSide;
        FocusSlot match = null;
        for (FocusSlot slot : collectFocuses(player)) {
            ItemStack stack = slot.stack();
            if (!wandId.equals(getReservedBy(stack))) continue;
            // Only the first current binding in collectFocuses order is kept. On the server every
            // later focus with this WandId is unbound, even one with the current token, which
            // leaves at most one focus per wand.
            if (match == null && isCurrentBinding(stack, wandId, wandToken)) {
                match = slot;
                if (!server) break; // На клиенте чистки нет — достаточно первого совпадения.
            } else if (server) {
                setReservedBy(stack, null); // Лишний фокус или устаревшая привязка — снимаем резервацию.
                markChanged(player, slot);
            }
        }
        return match;
    }

    /**
     * Привязанный фокус посоха или {@link ItemStack#EMPTY}. Обёртка над {@link #findReservedSlot}.
     */
    public static ItemStack findReservedFocus(Player player, ItemStack wand) {
        FocusSlot slot = findReservedSlot(player, wand);
        return slot != null ? slot.stack() : ItemStack.EMPTY;
    }

    /** Фокус действующе привязан к другому посоху, который игрок носит с собой. */
    public static boolean isLockedForWand(Player player, ItemStack focus, ItemStack wand) {
        UUID rid = getReservedBy(focus);
        if (rid == null) return false;
        UUID wid = getWandId(wand);
        // A focus already bound to this wand, with any token, is never locked against it.
        if (rid.equals(wid)) return false;
        java.util.Map<UUID, UUID> carried = carriedWandTokens(player);
        // Блокирует только привязку с действующим токеном
        return carried.containsKey(rid) && Objects.equals(carried.get(rid), getBindToken(focus));
    }

    @Nullable
    private static ItemStack getStackAt(Player player, Source source, int slot) {
        if (source == Source.BAG) {
            ItemStack bag = TotemFinder.findBag(player);
            if (bag.isEmpty()) return null;
            FocusBagItemHandler handler = FocusBagItemHandler.get(bag);
            // Out-of-range slots yield null instead of throwing, and toggle treats null as a
            // no-op.
            return (slot >= 1 && slot < handler.getSlots()) ? handler.getStackInSlot(slot) : null;
        }
        return (slot >= 0 && slot < player.getInventory().items.size()) ? player.getInventory().items.get(slot) : null;
    }

    /** Сообщает исходному контейнеру об изменении стека фокуса. */
    private static void markChanged(Player player, FocusSlot focusSlot) {
        if (focusSlot.source() == Source.BAG) {
            ItemStack bag = TotemFinder.findBag(player);
            if (!bag.isEmpty()) {
                // The modified stack is written back through the bag handler. Inventory stacks are
                // marked changed through the inventory instead.
                FocusBagItemHandler.get(bag).setStackInSlot(focusSlot.slot(), focusSlot.stack());
            }
        } else {
            player.getInventory().setChanged();
        }
    }

    // ================= Подключение / отключение =================

    /** Подключить или отключить фокус посоху из инвентаря или сумки.
     * Предметы берутся через {@link #getStackAt}, резервация ставится через {@link #setReservedBy}.
     * Отключение — только от «своего» посоха ({@link #isReservedBy}). */
    public static void toggle(Player player, Source source, int slot) {
        // Server only. The client learns of changes through the synced stacks.
        if (player.level.isClientSide) return;
        ItemStack wand = WandUtil.findWand(player);
        if (wand.isEmpty()) return;
        // Migration runs first, so a focus moved out of wand slot 0 is already in the inventory
        // and is counted by the checks below.
        migrateLegacyFocus(player, wand);

        ItemStack stack = getStackAt(player, source, slot);
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof IFocus)) return;

        FocusSlot focusSlot = new FocusSlot(source, slot, stack);
        // Toggling the wand's own current focus unbinds it.
        if (isReservedBy(stack, wand)) {
            setReservedBy(stack, null);
            markChanged(player, focusSlot);
            playSound(player);
            return;
        }
        // Only a current binding to another carried wand blocks. A focus with a stale token, or
        // bound to a wand not carried, can be taken over.
        if (isLockedForWand(player, stack, wand)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.translatable("info.goety.focus.reserved_other"), true);
            return;
        }
        release(player, wand); // Не более одного фокуса на посох.
        // Новый WandId посоха (если не было) и НОВЫЙ BindToken, чтобы старые фокусы с тем же WandId
        // не считались привязанными.
        UUID wandId = getOrCreateWandId(wand);
        setReservedBy(stack, wandId, renewBindToken(wand));
        markChanged(player, focusSlot);
        playSound(player);
    }

    /** Отвязать от заданного посоха все его фокусы, где бы они ни лежали. */
    public static void release(Player player, ItemStack wand) {
        UUID wandId = getWandId(wand);
        if (wandId == null) return;
        for (FocusSlot slot : collectFocuses(player)) {
            if (wandId.equals(getReservedBy(slot.stack()))) {
                setReservedBy(slot.stack(), null);
                markChanged(player, slot);
            }
        }
    }

    /** Выброшенный посох, которого у игрока больше нет, освобождает свои фокусы, получает новый
     * {@code BindToken} и теряет отображаемый фокус. Выброшенный фокус теряет привязку. */
    public static void onTossed(Player player, ItemStack stack) {
        // A wand still carried under the same WandId, for example a duplicate, is left untouched.
        if (player.level.isClientSide || stack.isEmpty()) return;
        if (stack.getItem() instanceof IWand) {
            UUID wandId = getWandId(stack);
            // Посох с тем же WandId всё ещё у игрока — ничего не делаем.
            if (wandId == null || carriedWandIds(player).contains(wandId)) return;
            release(player, stack);
            // Focuses left elsewhere with the old token stop matching. Picking the wand up again
            // does not bring them back.
            renewBindToken(stack);
            updateDisplayFocus(stack, ItemStack.EMPTY);
        } else if (stack.getItem() instanceof IFocus && getReservedBy(stack) != null) {
            // A thrown focus always loses its binding, including a stale one.
            setReservedBy(stack, null);
        }
    }

    /** Отвязывает фокус от посоха игрока. Ничего не делает, если привязанного фокуса нет. */
    public static void releaseHeld(Player player) {
        ItemStack wand = WandUtil.findWand(player);
        if (wand.isEmpty()) return;
        migrateLegacyFocus(player, wand);
        // The sound plays only if a focus was actually bound.
        if (!findReservedFocus(player, wand).isEmpty()) {
            release(player, wand);
            playSound(player);
        }
    }

    /** Переносит фокус из старого слота 0 посоха в инвентарь; если у посоха нет привязанного фокуса,
     * привязывает перенесённый. Не поместившийся остаток выбрасывается без привязки. */
    public static void migrateLegacyFocus(Player player, ItemStack wand) {
        if (player.level.isClientSide || wand.isEmpty() || !(wand.getItem() instanceof IWand)) return;
        SoulUsingItemHandler handler = SoulUsingItemHandler.get(wand);
        ItemStack legacy = handler.getStackInSlot(0);
        if (legacy.isEmpty() || !(legacy.getItem() instanceof IFocus)) return;
        // The copy is taken before slot 0 is cleared. The copy's own binding is reset before it is
        // rebound.
        ItemStack copy = legacy.copy();
        handler.setStackInSlot(0, ItemStack.EMPTY);
        setReservedBy(copy, null);
        // Runs after slot 0 is emptied, so the moved focus is rebound only when the wand has no
        // current binding.
        boolean keepSelected = findReservedSlot(player, wand) == null;
        if (keepSelected) {
            UUID id = getOrCreateWandId(wand);
            setReservedBy(copy, id, renewBindToken(wand));
        }
        // add is tried only when an empty slot exists. Without one the whole copy is dropped, even
        // if it could merge into a stack.
        if (player.getInventory().getFreeSlot() >= 0) {
            player.getInventory().add(copy);
        }
        // add shrinks the copy. Whatever remains is dropped unbound, so a dropped focus never
        // keeps the binding.
        if (!copy.isEmpty()) {
            setReservedBy(copy, null);
            player.drop(copy, false);
        }
    }

    /** Ничего не делает. */
    public static void tick(Player player) {
    }

    /**
     * Привязанный фокус посоха, если держатель — игрок, иначе пустой стек.
     */
    public static ItemStack resolve(ItemStack wand, @Nullable LivingEntity holder) {
        if (holder instanceof Player player) {
            return findReservedFocus(player, wand);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Записывает на посох id отображаемого фокуса или снимает его, если фокус пуст.
     */
    public static void updateDisplayFocus(ItemStack wand, ItemStack focus) {
        // id stays null for an empty focus or an item with no registry key. Either case clears the
        // display entry.
        String id = null;
        if (!focus.isEmpty()) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(focus.getItem());
            if (key != null) id = key.toString();
        }
        CompoundTag tag = tag(wand);
        String current = (tag != null && tag.contains(DISPLAY_FOCUS)) ? tag.getString(DISPLAY_FOCUS) : null;
        if (id == null) {
            // current is non-null only when the tag exists. The tag is written only when the id
            // changes.
            if (current != null) {
                tag.remove(DISPLAY_FOCUS);
                CustomData.set(DataComponents.CUSTOM_DATA, wand, tag);
            }
        } else if (!id.equals(current)) {
            String shown = id;
            CustomData.update(DataComponents.CUSTOM_DATA, wand, display -> display.putString(DISPLAY_FOCUS, shown));
        }
    }

    /**
     * Стек для отображения фокуса посоха по сохранённому id. Переиспользует {@code previous}, если он
     * того же предмета и уже привязан к посоху.
     */
    public static ItemStack getDisplayFocus(ItemStack wand, ItemStack previous) {
        CompoundTag tag = tag(wand);
        UUID wandId = getWandId(wand);
        if (tag == null || wandId == null || !tag.contains(DISPLAY_FOCUS)) {
            return ItemStack.EMPTY;
        }
        // An unparsable stored id gives null here and falls through to an empty stack.
        ResourceLocation key = ResourceLocation.tryParse(tag.getString(DISPLAY_FOCUS));
        Item item = key != null ? BuiltInRegistries.ITEM.get(key) : null;
        if (!(item instanceof IFocus)) return ItemStack.EMPTY;
        UUID token = getBindToken(wand);
        // The previous stack is reused only if it still matches the wand's current id and token.
        // Otherwise a rebind or token renewal forces a new stack.
        if (!previous.isEmpty() && previous.is(item) && isCurrentBinding(previous, wandId, token)) {
            return previous;
        }
        // Отображаемый стек несёт WandId и токен посоха.
        ItemStack fake = new ItemStack(item);
        // The new stack passes isCurrentBinding, so the next call can reuse it.
        setReservedBy(fake, wandId, token);
        return fake;
    }

    /** Лежит ли привязанный к посоху фокус в сумке фокусов. */
    public static boolean isInBag(Player player, ItemStack wand) {
        FocusSlot slot = findReservedSlot(player, wand);
        return slot != null && slot.source() == Source.BAG;
    }

    private static void playSound(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The packet goes only to this player's connection, at their position, with a random
            // seed from their level.
            serverPlayer.connection.send(new ClientboundSoundPacket(
                    ModSounds.FOCUS_PICK.getHolder().get(), SoundSource.PLAYERS,
                    serverPlayer.position().x, serverPlayer.position().y, serverPlayer.position().z,
                    1.0F, 1.0F, serverPlayer.level().getRandom().nextLong()));
        }
    }
}
