package io.github.zallenex.hexlove.nature

import io.github.zallenex.hexlove.behavior.BehaviorController
import io.github.zallenex.hexlove.registry.HexloveEffects

import net.minecraft.class_1309
import net.minecraft.class_1429
import net.minecraft.class_1657
import net.minecraft.class_1702
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1937
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_7923

/**
 * The rules of the chimera natures, asked by the nature mixins. Serene players are grazers: they
 * refuse meat, chew wheat and seeds, dig faster, and animals they feed come to them. Ferocious
 * players are carnivores: they refuse plant food, chew bones, frighten villagers, who won't trade
 * with them. Humiliated players can't use hex items.
 */
object NatureHooks {
    private const val CHEW_TICKS = 32
    private const val FEROCIOUS_PANIC_RANGE = 8f
    private const val SERENE_DIG_SPEED = 1.25f

    private val SERENE_CHEWS: Set<class_1792> =
        setOf(class_1802.field_8861, class_1802.field_8317, class_1802.field_8309, class_1802.field_8188, class_1802.field_8706)
    private val FEROCIOUS_CHEWS: Set<class_1792> = setOf(class_1802.field_8606)
    private val HEX_NAMESPACES = setOf("hexcasting", "hexlove")

    /** Whether [player] is humiliated and [stack] is a hex item (food aside). */
    @JvmStatic
    fun blocksHexItemForHumiliated(player: class_1657, stack: class_1799): Boolean =
        player.method_6059(HexloveEffects.HUMILIATION.value) && !stack.method_19267() &&
            class_7923.field_41178.method_10221(stack.method_7909()).method_12836() in HEX_NAMESPACES

    /** What [player]'s nature makes of [stack]; null when it has no say. */
    @JvmStatic
    fun dietVerdict(player: class_1657, stack: class_1799): DietVerdict? {
        val item = stack.method_7909()
        return when {
            ChimeraNatures.isSerene(player) -> when {
                isMeat(stack) -> DietVerdict.FORBIDDEN
                item in SERENE_CHEWS -> DietVerdict.CHEWABLE
                else -> null
            }
            ChimeraNatures.isFerocious(player) -> when {
                stack.method_19267() && !isMeat(stack) -> DietVerdict.FORBIDDEN
                item in FEROCIOUS_CHEWS -> DietVerdict.CHEWABLE
                else -> null
            }
            else -> null
        }
    }

    /** Whether [entity] is a player whose nature refuses to eat [stack]. */
    @JvmStatic
    fun blocksFinishEating(entity: class_1309, stack: class_1799): Boolean =
        entity is class_1657 && dietVerdict(entity, stack) == DietVerdict.FORBIDDEN

    /** After [player] ate [stack]: the food its nature favours feeds it a little more. */
    @JvmStatic
    fun onPlayerEat(player: class_1657, stack: class_1799, food: class_1702) {
        val favoured = (ChimeraNatures.isSerene(player) && !isMeat(stack)) || (ChimeraNatures.isFerocious(player) && isMeat(stack))
        if (favoured && stack.method_19267()) food.method_7585(2, 0.3f)
    }

    /** Whether some nature chews [item]. */
    @JvmStatic
    fun isChewableByAnyNature(item: class_1792): Boolean = item in SERENE_CHEWS || item in FEROCIOUS_CHEWS

    /** How long chewing [item] takes. */
    @JvmStatic
    fun chewDuration(item: class_1792): Int = if (isChewableByAnyNature(item)) CHEW_TICKS else 0

    /**
     * [entity] finished chewing [stack]: a player whose nature chews it is fed and the stack
     * shrinks. Null leaves the stack to vanilla.
     */
    @JvmStatic
    fun finishChewing(stack: class_1799, level: class_1937, entity: class_1309): class_1799? {
        val player = entity as? class_1657 ?: return null
        if (dietVerdict(player, stack) != DietVerdict.CHEWABLE) return null
        player.method_7344().method_7585(2, 0.2f)
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_20614, class_3419.field_15248, 0.6f, 1f)
        if (!player.method_31549().field_7477) stack.method_7934(1)
        return stack
    }

    /** Whether villagers take [entity] for a hostile: a Ferocious player. */
    @JvmStatic
    fun isFerociousHostile(entity: class_1309): Boolean = entity is class_1657 && ChimeraNatures.isFerocious(entity)

    /** How close [entity] may come before villagers panic; 0 when it is not Ferocious. */
    @JvmStatic
    fun ferociousPanicRange(entity: class_1309): Float = if (isFerociousHostile(entity)) FEROCIOUS_PANIC_RANGE else 0f

    /** An animal a Serene [player] fed with [success] walks up to them. */
    @JvmStatic
    fun onAnimalAdvance(animal: class_1429, player: class_1657, success: Boolean) {
        if (success && !animal.method_37908().field_9236 && ChimeraNatures.isSerene(player)) BehaviorController.applyAdvance(animal, player)
    }

    /** Villagers refuse to trade with a Ferocious [player]. */
    @JvmStatic
    fun blocksFerociousTrade(player: class_1657): Boolean = ChimeraNatures.isFerocious(player)

    /** How much faster [player] digs: Serene players dig faster. */
    @JvmStatic
    fun digSpeedMultiplier(player: class_1657): Float = if (ChimeraNatures.isSerene(player)) SERENE_DIG_SPEED else 1f

    /** Whether [stack] is meat. */
    fun isMeat(stack: class_1799): Boolean = stack.method_7909().method_19264()?.method_19232() ?: false
}
