package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellShape
import java.util.UUID
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218

/**
 * Shared base: synced look (dual colours, width, trail mask, shape) and the publish-once [ctx].
 */
abstract class AbstractSpellEntity(type: class_1299<out AbstractSpellEntity>, level: class_1937) : class_1297(type, level) {

    /**
     * Neither ctx nor the owner UUID is written by the save method below, so after a reload both
     * are null until publish and setOwner run again.
     */
    @Transient
    var ctx: SpellCtx? = null

    /** The caster, held by UUID rather than an entity reference. */
    private var ownerUuid: UUID? = null

    /** Resolved from the server level — null on the client or if the caster isn't loaded. */
    fun getOwner(): class_1297? {
        val id = ownerUuid ?: return null
        val sl = method_37908() as? class_3218 ?: return null
        return sl.method_14190(id)
    }

    fun setOwner(e: class_1297?) {
        // Passing null clears the owner, so getOwner then returns null.
        ownerUuid = e?.method_5667()
    }

    fun getOwnerPlayer(): class_1657? = getOwner() as? class_1657

    /** Set once the persistent loop is running; the client stops it when this entity is removed. */
    protected var loopStarted: Boolean = false

    companion object {
        /**
         * CORE_COLOUR, SHELL_COLOUR and TRAIL_MASK all share the Int type, so passing the wrong
         * key still compiles.
         */
        val CORE_COLOUR: class_2940<Int> = class_2945.method_12791(AbstractSpellEntity::class.java, class_2943.field_13327)
        val SHELL_COLOUR: class_2940<Int> = class_2945.method_12791(AbstractSpellEntity::class.java, class_2943.field_13327)
        val WIDTH: class_2940<Float> = class_2945.method_12791(AbstractSpellEntity::class.java, class_2943.field_13320)
        val TRAIL_MASK: class_2940<Int> = class_2945.method_12791(AbstractSpellEntity::class.java, class_2943.field_13327)
        val SHAPE: class_2940<Byte> = class_2945.method_12791(AbstractSpellEntity::class.java, class_2943.field_13319)
    }

    /** Stable 0..1 phase derived from the entity id. */
    val visualSeed: Float get() = ((this.method_5628() * 0.618f) % 1f)

    override fun method_5693() {
        field_6011.method_12784(CORE_COLOUR, 0xB86EE0)
        field_6011.method_12784(SHELL_COLOUR, 0xB86EE0)
        field_6011.method_12784(WIDTH, 0.35f)
        field_6011.method_12784(TRAIL_MASK, 0)
        field_6011.method_12784(SHAPE, SpellShape.ORB.ordinal.toByte())
    }

    /**
     * Stores [ctx] and stamps the composite look into synced data so every client renders the right
     * trail.
     */
    fun publish(ctx: SpellCtx, coreColour: Int, shellColour: Int, trailMask: Int, shape: SpellShape) {
        this.ctx = ctx
        field_6011.method_12778(CORE_COLOUR, coreColour)
        field_6011.method_12778(SHELL_COLOUR, shellColour)
        // Width comes from the spell's stats rather than from a parameter, and inheritLook leaves
        // it alone, so a child keeps its own size.
        field_6011.method_12778(WIDTH, ctx.stats.width.toFloat())
        field_6011.method_12778(TRAIL_MASK, trailMask)
        field_6011.method_12778(SHAPE, shape.ordinal.toByte())
    }

    /**
     * Copies the visual/form look from [parent] onto this instance. Does NOT touch width/size.
     */
    fun inheritLook(parent: AbstractSpellEntity) {
        field_6011.method_12778(CORE_COLOUR, parent.coreColour)
        field_6011.method_12778(SHELL_COLOUR, parent.shellColour)
        field_6011.method_12778(TRAIL_MASK, parent.trailMask)
        // This copies the raw shape byte rather than going through the shape getter, so an
        // out-of-range value carries over unchanged.
        field_6011.method_12778(SHAPE, parent.field_6011.method_12789(SHAPE))
    }

    /** Synced render width. */
    var renderWidth: Float
        get() = field_6011.method_12789(WIDTH)
        set(v) = field_6011.method_12778(WIDTH, v)

    /** Colour sync: each colour is only set when it changes (each set dirties synced data). */
    fun recolour(core: Int, shell: Int) {
        // Each colour is compared separately, so changing only the shell does not dirty the core.
        if (field_6011.method_12789(CORE_COLOUR) != core) field_6011.method_12778(CORE_COLOUR, core)
        if (field_6011.method_12789(SHELL_COLOUR) != shell) field_6011.method_12778(SHELL_COLOUR, shell)
    }

    val coreColour: Int get() = field_6011.method_12789(CORE_COLOUR)
    val shellColour: Int get() = field_6011.method_12789(SHELL_COLOUR)
    val trailMask: Int get() = field_6011.method_12789(TRAIL_MASK)

    val shape: SpellShape get() {
        val o = field_6011.method_12789(SHAPE).toInt()
        // A stored ordinal outside SpellShape's range, such as a bad saved byte, reads as ORB
        // instead of throwing.
        return SpellShape.values().getOrElse(o) { SpellShape.ORB }
    }

    override fun method_5652(tag: class_2487) {
        tag.method_10569("core", coreColour)
        tag.method_10569("shell", shellColour)
        tag.method_10548("w", renderWidth)
        tag.method_10569("trail", trailMask)
        tag.method_10567("shape", field_6011.method_12789(SHAPE))
    }

    override fun method_5749(tag: class_2487) {
        field_6011.method_12778(CORE_COLOUR, tag.method_10550("core"))
        field_6011.method_12778(SHELL_COLOUR, tag.method_10550("shell"))
        field_6011.method_12778(WIDTH, tag.method_10583("w"))
        field_6011.method_12778(TRAIL_MASK, tag.method_10550("trail"))
        // The raw byte is restored without a range check; the shape getter does the fallback.
        field_6011.method_12778(SHAPE, tag.method_10571("shape"))
    }

    override fun method_5650(reason: class_1297.class_5529) {
        // Defensive: a loop client effect tied to this entity must stop when it despawns.
        if (this.method_37908().field_9236 && loopStarted) {
            ClientBridges.stopSpellFormLoop(this)
        }
        super.method_5650(reason)
    }
}
