package io.github.zallenex.hexlove.spell

/**
 * A thread mod's declarative definition.
 *
 * @property path         The donor path this mod is registered under.
 * @property nativeForm   The mod's default cast form.
 * @property ops          Stat modifiers applied by the mod.
 * @property trail        Trail particle style.
 * @property shape        Shape of the spell.
 * @property chargeable   Whether the cast can be charged.
 * @property chargeStacksTime  Charge stacks over time.
 * @property onCast       Hook run on cast.
 * @property onTick       Hook run per tick.
 * @property onMove       Hook run on movement.
 * @property onHit        Hook run on impact.
 * @property onEnd        Hook run when the spell ends.
 */
class ThreadMod(
    val path: String,
    val nativeForm: SpellForm,
    val ops: List<StatOp>,
    val trail: TrailStyle,
    val shape: SpellShape,
    val chargeable: Boolean,
    val chargeStacksTime: Boolean,
    val onCast: (SpellCtx) -> Unit,
    val onTick: (SpellCtx) -> Unit,
    val onMove: (SpellCtx) -> Unit,
    val onHit: (SpellCtx) -> Unit,
    val onEnd: (SpellCtx) -> Unit,
)

/**
 * Declares one thread mod: builds a [ModSpec] for [path], applies [body] to it
 * and returns the built definition.
 */
fun mod(path: String, body: ModSpec.() -> Unit): ThreadMod =
    ModSpec(path).apply(body).build()
