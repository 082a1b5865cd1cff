/*
 * Binds a soulbound ring, lying in the world as an item entity, to the owner entity cast with it.
 * execute checks the two entity arguments and builds a Spell with its cost and a particle burst.
 * The Spell's cast runs afterwards and checks both entities again before writing to the ring. If
 * the owner has a marriage, its data is also copied onto the ring. Both phases run inside
 * ActionGuard under the "soulbind" key.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.EntityIota
import at.petrak.hexcasting.api.casting.iota.Iota
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.fx.BondFx
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.world.HexloveWorldData
import net.minecraft.class_1542
import net.minecraft.class_3222

object OpSoulbind : InfatuationSpellAction {
    override val argc = 2

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result =
        ActionGuard.guard("soulbind") {
            // Arguments that are not entities are dropped, and owner and ring are then picked by
            // type, so the order of the two arguments does not matter.
            val entities = args.mapNotNull { (it as? EntityIota)?.entity }
            // singleOrNull gives null when no owner or two owners were passed, which ends in the
            // "format" mishap.
            val owner = entities.filterIsInstance<class_3222>().singleOrNull()
                ?: throw HexloveMishaps.soulbindInstruction("format")
            // Only an item entity whose stack matches SOULBOUND_RING is accepted; any other item
            // gives the "ring" mishap.
            val item = entities.filterIsInstance<class_1542>()
                .singleOrNull { it.method_6983().method_31574(HexloveItems.SOULBOUND_RING.value) }
                ?: throw HexloveMishaps.soulbindInstruction("ring")
            env.assertEntityInRange(owner)
            env.assertEntityInRange(item)
            val bound = RingData.boundTo(item.method_6983())
            // An unbound ring (null) passes, and so does one already bound to this same owner.
            if (bound != null && bound != owner.method_5667()) {
                throw HexloveMishaps.soulbindInstruction("belongs_elsewhere")
            }
            SpellAction.Result(
                Spell(owner, item),
                MediaCosts.soulbind(),
                listOf(ParticleSpray.burst(item.method_19538(), 0.6))
            )
        }

    private data class Spell(val owner: class_3222, val item: class_1542) : RenderedSpell {
        override fun cast(env: CastingEnvironment) {
            ActionGuard.guardCast("soulbind") {
                // Either entity may be gone, or the stack may have changed, since execute ran; if
                // so the cast ends without binding.
                if (!owner.method_5805() || !item.method_5805() ||
                    !item.method_6983().method_31574(HexloveItems.SOULBOUND_RING.value)
                ) {
                    return@guardCast
                }
                RingData.bind(item.method_6983(), owner.method_5667(), owner.method_7334().name)
                val server = env.world.method_8503()
                HexloveWorldData.get(server).marriageOf(owner.method_5667())?.let { marriage ->
                    val other = marriage.other(owner.method_5667())
                    // The partner's name comes first from the online player list and then from the
                    // profile cache, and stays null if neither has it.
                    val otherName = server.method_3760().method_14602(other)?.method_7334()?.name
                        ?: server.method_3793()?.method_14512(other)?.orElse(null)?.name
                    RingData.marry(item.method_6983(), owner.method_5667(), other, marriage.colour, marriage.accentColour,
                        owner.method_7334().name, otherName)
                }
                // Re-set the stack so the changed ring data is synced
                item.method_6979(item.method_6983())
                HexloveAdvancements.grant(owner, "soulbound")
                // The aura colour is read after bind and marry, so it reflects the updated ring
                // data.
                BondFx.soulbind(env.world, owner, item, RingData.auraColor(item.method_6983()))
            }
        }
    }
}
