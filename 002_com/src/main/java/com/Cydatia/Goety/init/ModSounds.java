/*
 * Registers one sound event, focus_pick, through a deferred register in the goety namespace,
 * taking its id from Goety.location. Its range scales with the volume it is played at.
 */
package com.Cydatia.Goety.init;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sounds. */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "goety");

    public static final DeferredHolder<SoundEvent, SoundEvent> FOCUS_PICK = SOUNDS.register("focus_pick",
            () -> SoundEvent.createVariableRangeEvent(Goety.location("focus_pick")));
}
