/*
 * Drives the client through ClientStageTest and checks what the mod changes in a rendered frame
 * and in handling the attack key. frame() renders once into a buffer source and GUI object that
 * log every buffer type, each colour call and each icon drawn as strings, so tests assert on text.
 * cannon() weaves a spell from thread ids, loads it into a spell cannon and puts it in a player's
 * main hand, and use() then uses whatever that hand holds. Ticks run through mc.method_1574, and a
 * frame must be rendered after them to show the state they left.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.ClientStageTest
import io.github.zallenex.hexlove.client.spell.SpellAudio
import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.networking.msg.MsgHollowStateS2C
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellWeaving
import io.github.zallenex.hexlove.spell.WovenThread

import net.minecraft.class_1268
import net.minecraft.class_1293
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1621
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_572
import net.minecraft.class_746
import net.minecraft.class_922

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** What the local player sees in a frame and does with the attack key, as the mod changes it. */
class ClientFrameTest : ClientStageTest() {
    private val mc = class_310.method_1551()
    /**
     * onServer is what joinAsClient gives for viewer; the stasis and hollow tests use it for
     * actions on the server side, while me is the client player read from field_1724 when the
     * instance is built.
     */
    private val onServer = stage.joinAsClient("viewer")
    private val me: class_746 = mc.field_1724!!

    /** What one frame drew: each buffer asked for, with the colours given to it, and each GUI icon. */
    private fun frame(): List<String> {
        val drawn = ArrayList<String>()
        // Each buffer asked for logs its type, and only its colour call method_1336 is overridden,
        // logging the colour with the type so a test can see which tints a layer got.
        val buffers = class_4597 { type ->
            drawn += "$type"
            object : class_4588 {
                override fun method_1336(r: Int, g: Int, b: Int, a: Int): class_4588 = also { drawn += "$type rgb($r, $g, $b)" }
            }
        }
        val graphics = object : class_332(mc) {
            // Logs the texture and v offset but not x or y, so icon checks do not depend on where
            // on screen a row lands.
            override fun method_25302(texture: class_2960, x: Int, y: Int, u: Int, v: Int, width: Int, height: Int) { drawn += "icon $texture v$v" }
        }
        mc.render(0f, buffers, graphics)
        return drawn
    }

    private fun cannon(core: String, vararg mods: String, who: class_1657 = me) = class_1799(HexloveItems.SPELL_CANNON.value).also {
        val woven = class_1799(HexloveItems.WOVEN_SPELL.value)
        // Each id becomes a WovenThread with 100 and true; the first is the core and the rest are
        // modifiers, woven under the name viewer with the holder's UUID.
        val thread = { d: String -> WovenThread(class_2960(d), 100, true) }
        Spell.write(woven, SpellWeaving.weave(thread(core), mods.map(thread), "viewer", who.method_5667()))
        SpellData.loadCannon(it, woven)
        who.method_6122(class_1268.field_5808, it)
    }

    private fun use(who: class_1657) = who.method_6047().method_7909().method_7836(who.method_37908(), who, class_1268.field_5808)

    @Test
    fun `a chimera nature's hunger row is drawn from its own icons`() {
        // With no effect, every icon drawn comes from the minecraft icons sheet at v 27; each
        // chimera effect moves that row onto its own texture at the same v.
        assertTrue(frame().filter { it.startsWith("icon") }.all { it == "icon minecraft:textures/gui/icons.png v27" })
        me.method_6092(class_1293(HexloveEffects.SERENE_CHIMERA.value, 200))
        assertTrue("icon hexlove:textures/gui/serene_icons.png v27" in frame())
        // Serene is removed before ferocious is added, so each frame shows only one nature.
        me.method_6016(HexloveEffects.SERENE_CHIMERA.value)
        me.method_6092(class_1293(HexloveEffects.FEROCIOUS_CHIMERA.value, 200))
        assertTrue("icon hexlove:textures/gui/ferocious_icons.png v27" in frame())
    }

    @Test
    fun `a ferocious nature's night vision raises the gamma the light texture takes`() {
        // A first frame without the effect gives the 0.5 baseline that the effect then raises to
        // 0.62.
        frame()
        assertEquals(0.5, mc.field_1773.lightTexture.gamma)
        me.method_6092(class_1293(HexloveEffects.FEROCIOUS_CHIMERA.value, 200))
        frame()
        assertEquals(0.62, mc.field_1773.lightTexture.gamma)
    }

    @Test
    fun `a charged skeleton cannon zooms the frame's field of view towards 15 degrees`() {
        me.method_31548().method_5447(9, class_1799(HexloveItems.LAUDANUM.value, 64))
        cannon("minecraft:skeleton")
        use(me)
        repeat(20) { mc.method_1574() }
        frame()
        // At the end of the 20-tick charge the field of view is still the 70 base.
        assertEquals(70.0, mc.field_1773.fov)
        // Four ticks past the 20-tick charge is half of the 8-tick zoom.
        repeat(4) { mc.method_1574() }
        frame()
        // Halfway from 70 to 15 is 70 - 55 / 2 = 42.5.
        assertEquals(42.5, mc.field_1773.fov)
    }

    @Test
    fun `sneaking with a cannon, the attack key thaws the player's stasis casts instead of swinging`() {
        onServer.setGameMode(true, false)
        cannon("hexlove_test:plain", "minecraft:stray", who = onServer)
        use(onServer)
        val around = class_238.method_30048(class_243.field_1353, 600.0, 600.0, 600.0)
        // The server player's cast with a stray modifier leaves exactly one SpellStasisEntity in
        // the 600-block box around the origin.
        val frozen = stage.level.method_8390(SpellStasisEntity::class.java, around) { true }.single()
        // The client's copy of the cast, as the server's entity tracking would send it.
        mc.field_1687!!.method_8649(SpellStasisEntity(HexloveEntities.SPELL_STASIS.value, mc.field_1687!!)
            .apply { field_6011.method_12778(SpellStasisEntity.CASTER_UUID, frozen.casterUuidClient) })
        cannon("hexlove_test:plain")
        me.method_5660(true)
        mc.field_1690.attackKey.click()
        mc.method_1574()
        // Sneaking with a cannon in hand, the click does not swing and removes the server's stasis
        // entity.
        assertFalse(me.field_6252)
        assertTrue(frozen.method_31481())

        me.method_5660(false)
        mc.field_1690.attackKey.click()
        mc.method_1574()
        // Once the player stops sneaking, the same click swings as usual.
        assertTrue(me.field_6252)
    }

    @Test
    fun `a player using crystallized affection cradles it with bare arms, and the heart itself is not drawn`() {
        me.method_6122(class_1268.field_5808, class_1799(HexloveItems.CRYSTALLIZED_AFFECTION.value))
        val heart = "hexlove:textures/item/crystallized_affection.png"
        val arm = "entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]"
        val held = frame()
        // While only held, the heart texture is asked for twice and the bare arm layer not at all.
        assertEquals(2, held.count { heart in it })
        assertFalse(arm in held)

        use(me)
        val cradled = frame()
        assertTrue(cradled.none { heart in it })
        assertTrue(arm in cradled)
        val model = (mc.entityRenderDispatcher().rendererOf(me) as class_922<*, *>).model() as class_572<*>
        // After use, both arm parts of the model have field_3654 below -1 and -0.7 respectively.
        assertTrue(model.field_3401.field_3654 < -1f && model.field_27433.field_3654 < -0.7f)
    }

    @Test
    fun `a hollow slime's outer shell is drawn grey`() {
        // The slime uses SLIME, built in the companion from a plain class_1621 constructor.
        val slime = class_1621(SLIME, mc.field_1687!!).also { mc.field_1687!!.method_8649(it) }
        val shell = "entity_translucent[minecraft:textures/entity/slime/slime.png]"
        // Before the hollow message no shell layer gets the grey tint; afterwards the shell is
        // drawn both in white and in grey.
        assertFalse("$shell rgb(107, 102, 117)" in frame())
        MsgHollowStateS2C(slime.method_5628(), true).sendToPlayer(onServer)
        val drawn = frame()
        assertTrue("$shell rgb(255, 255, 255)" in drawn && "$shell rgb(107, 102, 117)" in drawn)
    }

    companion object {
        /** A kind of plain slimes. */
        val SLIME: class_1299<class_1621> = class_1299.class_1300.method_5903(::class_1621, class_1311.field_6302).method_5905("slime")
    }

    @Test
    fun `an entity's form loop started again or stopped fades out`() {
        SpellAudio.startFormLoop(me, HexloveSounds.SPELL_FORM_AURA_LOOP.value)
        val first = SpellAudio.loopByEntity.getValue(me.method_5628())
        SpellAudio.startFormLoop(me, HexloveSounds.SPELL_FORM_AURA_LOOP.value)
        // Starting the loop again replaces the first sound in loopByEntity, so first and second
        // are different objects.
        val second = SpellAudio.loopByEntity.getValue(me.method_5628())
        SpellAudio.stopFormLoop(me)
        repeat(10) { mc.method_1574() }
        // Ten ticks after stopFormLoop, both the replaced sound and the stopped one report
        // method_4793 true.
        assertTrue(first.method_4793() && second.method_4793())
    }
}
