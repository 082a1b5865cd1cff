package io.github.zallenex.hexlove.spell

/**
 * Builder for [ThreadMod]s: stat verbs queue ADD, MUL or SET ops, the hook setters replace
 * the no-op defaults, and [build] returns the finished mod.
 */
class ModSpec(private val path: String) {
    /**
     * Ops are appended in call order, so repeated verbs all stay; for example, damage(2.0) called
     * twice queues two ADD ops.
     */
    private val ops = mutableListOf<StatOp>()
    /** delivery form; defaults to TOUCH. */
    var form: SpellForm = SpellForm.TOUCH
    /** trail style; defaults to DUST. */
    var trail: TrailStyle = TrailStyle.DUST
    /** body shape; defaults to ORB. */
    var shape: SpellShape = SpellShape.ORB
    var chargeable: Boolean = false
    var chargeStacksTime: Boolean = false

    /**
     * Hooks start as no-ops, so build always has a non-null lambda and an unset phase does
     * nothing.
     */
    private var castHook: (SpellCtx) -> Unit = {}
    private var tickHook: (SpellCtx) -> Unit = {}
    private var moveHook: (SpellCtx) -> Unit = {}
    private var hitHook: (SpellCtx) -> Unit = {}
    private var endHook: (SpellCtx) -> Unit = {}

    /** +n potency. */
    fun damage(flat: Double) { ops += StatOp(Stat.POTENCY, OpKind.ADD, flat) }
    /** xN potency. */
    fun damageMul(factor: Double) { ops += StatOp(Stat.POTENCY, OpKind.MUL, factor) }
    /** +n speed. */
    fun speed(flat: Double) { ops += StatOp(Stat.SPEED, OpKind.ADD, flat) }
    /** xN speed. */
    fun speedMul(factor: Double) { ops += StatOp(Stat.SPEED, OpKind.MUL, factor) }
    /** +n range. */
    fun range(flat: Double) { ops += StatOp(Stat.RANGE, OpKind.ADD, flat) }
    /** xN range. */
    fun rangeMul(factor: Double) { ops += StatOp(Stat.RANGE, OpKind.MUL, factor) }
    /** range := n. */
    fun rangeSet(value: Double) { ops += StatOp(Stat.RANGE, OpKind.SET, value) }
    /** +n duration. */
    fun duration(flat: Double) { ops += StatOp(Stat.DURATION, OpKind.ADD, flat) }
    /** xN width. */
    fun widthMul(factor: Double) { ops += StatOp(Stat.WIDTH, OpKind.MUL, factor) }
    /** +n count. */
    fun count(flat: Int) { ops += StatOp(Stat.COUNT, OpKind.ADD, flat.toDouble()) }
    /** spread := n degrees. */
    fun spreadSet(deg: Double) { ops += StatOp(Stat.SPREAD, OpKind.SET, deg) }
    /** +n pierce. */
    fun pierce(flat: Int) { ops += StatOp(Stat.PIERCE, OpKind.ADD, flat.toDouble()) }
    /** +n knockback. */
    fun knockback(flat: Double) { ops += StatOp(Stat.KNOCKBACK, OpKind.ADD, flat) }
    /** +n cost. */
    fun cost(flat: Int) { ops += StatOp(Stat.COST, OpKind.ADD, flat.toDouble()) }

    /**
     * Each setter replaces the stored hook, so a second onHit call drops the first body rather
     * than chaining it.
     */
    fun onCast(body: (SpellCtx) -> Unit) { castHook = body }
    fun onTick(body: (SpellCtx) -> Unit) { tickHook = body }
    fun onMove(body: (SpellCtx) -> Unit) { moveHook = body }
    fun onHit(body: (SpellCtx) -> Unit) { hitHook = body }
    fun onEnd(body: (SpellCtx) -> Unit) { endHook = body }

    /**
     * ops.toList() copies the queue, so verbs called after build do not change a mod that is
     * already built.
     */
    fun build(): ThreadMod =
        ThreadMod(path, form, ops.toList(), trail, shape, chargeable, chargeStacksTime,
            castHook, tickHook, moveHook, hitHook, endHook)
}
