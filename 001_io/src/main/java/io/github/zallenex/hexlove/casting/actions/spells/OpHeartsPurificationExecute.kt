/*
 * Returns one number: the total health, less recorded debt, across the beloved's harem members
 * whose love for this beloved is still active. A member loaded in any world must be a living,
 * alive entity whose own love bond still targets the beloved. Otherwise it adds nothing and is
 * marked stale. A member that cannot be found, because its world or entity is not loaded, falls
 * back to its last known health. Stale members are removed only after the loop, so the harem is
 * not changed while it is being iterated.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.isActiveAt
import io.github.zallenex.hexlove.world.HexloveWorldData

import java.util.ArrayList
import java.util.UUID

import kotlin.ranges.coerceAtLeast

import net.minecraft.class_1309
import net.minecraft.class_5321
import net.minecraft.class_7924

internal class OpHeartsPurificationExecute(
    private val args: List<Iota>,
    private val env: CastingEnvironment,
) : () -> List<DoubleIota> {
    override fun invoke(): List<DoubleIota> {
        val beloved = args.getEntity(0, OpHeartsPurification.argc)
        env.assertEntityInRange(beloved)
        val server = env.world.method_8503()
        val data = HexloveWorldData.get(server)
        var total = 0.0
        // Members whose bond lapsed or whose entity is no longer valid are pruned afterwards
        val stale = ArrayList<UUID>()
        for (member in data.harem(beloved.method_5667())) {
            if (!member.isLoveActiveAt(env.world.method_8510())) {
                stale.add(member.entity)
                continue
            }
            // The member's stored dimension id is turned into a world key. The lookup yields null
            // when the server has no such world loaded.
            val level = env.world.method_8503().method_3847(class_5321.method_29179(class_7924.field_41223, member.dimension))
            val live = level?.method_14190(member.entity)
            val hp = when {
                live == null -> member.lastKnownHealth.coerceAtLeast(0.0)
                live !is class_1309 -> {
                    stale.add(member.entity)
                    0.0
                }
                !live.method_5805() -> {
                    stale.add(member.entity)
                    0.0
                }
                // A live entity counts only if its own love bond points back to this beloved and
                // is active at the current game time.
                BondStore.love(live)?.takeIf { it.target == beloved.method_5667() && isActiveAt(it, env.world.method_8510()) } == null -> {
                    stale.add(member.entity)
                    0.0
                }
                else -> live.method_6032().toDouble().coerceAtLeast(0.0)
            }
            // Each contribution is clamped at zero. For example, health 20 with debt 5 adds 15,
            // while health 3 with debt 5 adds 0, not -2.
            total += (hp - data.debtOf(member.entity)).coerceAtLeast(0.0)
        }
        stale.forEach { data.removeHaremMember(beloved.method_5667(), it) }
        return listOf(DoubleIota(total))
    }
}
