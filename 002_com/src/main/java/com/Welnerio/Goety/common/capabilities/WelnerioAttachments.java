package com.Welnerio.Goety.common.capabilities;

import com.Cydatia.Goety.Goety;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The data attached on this mod's behalf.
 * <p>
 * Each attachment is a {@link CompoundTag} that defaults to an empty tag, so it always exists.
 */
public class WelnerioAttachments {
    /**
     * Registered under the "goety" namespace, so these attachment ids sit beside the host mod's
     * own.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES,
            "goety");

    /** The plinth a mob rests upon. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> PLINTH = ATTACHMENT_TYPES.register(
            "plinth", () -> AttachmentType.builder(() -> new CompoundTag()).serialize(CompoundTag.CODEC).build());

    /**
     * Call once while the mod loads, before the registries fill; PLINTH has no value until then.
     */
    public static void init() {
        ATTACHMENT_TYPES.register(Goety.getModEventBus());
    }
}
