/*
 * Turns a stationary entity into a damage meter, adding up what she is hit for and how far she
 * would have been pushed into a timed session, then shows the results as short-lived popups and a
 * floating readout panel. The damage override measures the actual loss of health plus absorption
 * and passes it to record, which opens or continues the session and files the amount as direct or
 * over-time. The knockback override adds up pushes from the same tick into one impulse, turns it
 * into a distance with knockbackBlocks and tips the synced lean. On the server each tick pins her
 * to her anchor, eases the lean back, releases pending popups and refreshes or fades the panel;
 * the other side only interpolates the lean and emits socket motes. Interactions pass through plan
 * to one Action handler, and every change of physiology, including loading, ends in
 * applyPhysiology so attributes and synced fields agree.
 */
package io.github.zallenex.hexlove.entity

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.item.SoulThreadItem
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.min
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1282
import net.minecraft.class_1292
import net.minecraft.class_1293
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1308
import net.minecraft.class_1310
import net.minecraft.class_1400
import net.minecraft.class_1657
import net.minecraft.class_1676
import net.minecraft.class_1743
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_3532
import net.minecraft.class_5132
import net.minecraft.class_5134
import net.minecraft.class_5251
import net.minecraft.class_8111

/**
 * A training dummy that measures the damage and knockback she takes and shows it on a floating panel.
 *
 * A filled soul thread gives her a donor's physiology, armour can be hung on her, and an axe takes her
 * apart. Golems set up through [huntedBy] go after her when her body counts as hostile.
 *
 * @param type  the entity type
 * @param level the level
 */
class MagicalDummyEntity(type: class_1299<out MagicalDummyEntity>, level: class_1937) :
    class_1308(type, level) {
    //region Combat session
    private var sessionStart = 0L                       // game time the session opened
    /**
     * Includes sessionDot; openSession resets both once the dummy has been left alone longer than
     * FREEZE_TICKS.
     */
    private var sessionDamage = 0.0                     // everything counted since then
    private var sessionDot = 0.0                        // the part of it dealt over time
    private var lastHit = 0.0                           // the most recent strike or bleed tick
    /**
     * Starting at NEVER means that at game time 0 the idle time is 10000 ticks, far past the
     * 180-tick show window, so no panel appears before the first hit.
     */
    private var lastHitTick = NEVER                     // when it landed
    private var lastKnockback = 0.0                     // biggest push measured this session
    /**
     * Unlike lastHitTick, a push alone refreshes this, so knockback keeps a session open but never
     * keeps the panel up.
     */
    private var sessionTouch = NEVER                    // refreshed by hits AND pushes

    // Pushes received within one tick, summed.
    private var impulseTick = NEVER
    /**
     * Reset at the first push of each new tick in the knockback override, then built up by the
     * pushes that follow within that tick.
     */
    private var impulse: class_243 = class_243.field_1353
    /**
     * Both pending amounts collect between popup rounds; flushPopups shows each one and sets it
     * back to 0.
     */
    private var pendingDirect = 0.0                     // realised, not yet shown
    private var pendingDot = 0.0
    private var lastPopupTick = 0L
    /**
     * Only the id is kept; the panel entity is looked up again each time, and null means no panel
     * exists.
     */
    private var panelId: UUID? = null
    /**
     * The docked stack is kept so extractThread and strip can hand the same item back.
     */
    private var thread: class_1799 = class_1799.field_8037
    /**
     * Changed only by insertThread, extractThread, strip and loading, and each of these then calls
     * applyPhysiology.
     */
    private var physiology: DummyPhysiology = DummyPhysiology.EMPTY
    /**
     * Only x and z count: y is always stored as 0 and holdAnchor keeps her current height.
     */
    private var anchor: class_243? = null
    /**
     * Both lean values are written only in the field_9236 branch of the tick, which returns before
     * any server work.
     */
    private var leanPrev = 0f                           // last frame's lean, for render interpolation
    private var leanNow = 0f

    init {
        // Persistent and without AI.
        method_5971()
        method_5977(true)
    }

    /**
     * Her physiology, as given by her thread.
     *
     * @return the physiology
     */
    fun getBody(): DummyPhysiology {
        return this.physiology
    }

    /**
     * The colour of her socket — the donor's, once she has one.
     *
     * @return the socket colour
     */
    val socketColour: Int
        get() = this.field_6011.method_12789(SOCKET_COLOUR)

    /**
     * Whether she is threaded.
     *
     * @return the threaded
     */
    val threaded: Boolean
        get() = this.field_6011.method_12789(THREADED)

    /**
     * Which way she is leaning, in degrees.
     *
     * @return the lean yaw
     */
    val leanYaw: Float
        get() = this.field_6011.method_12789(LEAN_YAW)

    /**
     * The default socket colour is the same value extractThread uses for its particles, so an
     * unthreaded socket always shows that colour.
     */
    override fun method_5693() {
        super.method_5693()
        this.field_6011.method_12784(SOCKET_COLOUR, 0xB86EE0)
        this.field_6011.method_12784(THREADED, false)
        this.field_6011.method_12784(LEAN, 0f)
        this.field_6011.method_12784(LEAN_YAW, 0f)
    }

    //endregion
    //region Flags
    override fun method_5945(): Int {
        return 1
    }

    override fun method_5974(distanceToClosestPlayer: Double): Boolean {
        return false
    }

    override fun method_5810(): Boolean {
        return false
    }

    override fun method_6049(instance: class_1293): Boolean {
        // The physiology's refusal is checked first, so a refused effect never reaches the
        // superclass check.
        return !this.physiology.refuses(instance.method_5579()) && super.method_6049(instance)
    }

    override fun method_6087(entity: class_1297) {
    }

    override fun method_6070() {
    }

    override fun method_5675(): Boolean {
        return false
    }

    override fun method_5931(player: class_1657): Boolean {
        return false
    }

    override fun method_5747(distance: Float, multiplier: Float, source: class_1282): Boolean {
        return false
    }

    //endregion
    //region Form
    override fun method_6046(): class_1310 {
        // Body type, fire immunity and water sensitivity all come from the current physiology, so
        // they change as soon as a thread is inserted, extracted or stripped.
        return this.physiology.mobType
    }

    override fun method_5753(): Boolean {
        return this.physiology.fireImmune
    }

    override fun method_29503(): Boolean {
        return this.physiology.waterSensitive
    }

    /**
     * The lean, interpolated between the last two ticks.
     *
     * @param partialTick the partial tick
     * @return the lean
     */
    fun lean(partialTick: Float): Float {
        // Linear blend of the last two synced leans; with prev 0.4, now 0.2 and partialTick 0.5 it
        // returns 0.3.
        return this.leanPrev + (this.leanNow - this.leanPrev) * partialTick
    }

    // Wherever she is placed becomes her anchor.
    override fun method_5808(x: Double, y: Double, z: Double, yRot: Float, xRot: Float) {
        super.method_5808(x, y, z, yRot, xRot)
        // Every placement replaces the anchor, so moving her through this method also moves the
        // spot holdAnchor returns her to.
        this.anchor = class_243(x, 0.0, z)
    }

    //endregion
    //region Damage
    override fun method_5643(source: class_1282, amount: Float): Boolean {
        // Non-positive amounts are rejected before anything else, so they never open a session or
        // trigger a dodge.
        if (amount <= 0f) {
            return false
        }

        // The void and /kill mean business.
        // Everything else is counted and shrugged off.
        if (source.method_49708(class_8111.field_44869) || source.method_49708(
                class_8111.field_42347
            )
        ) {
            // Called with false, so her thread and armour drop but no dummy item does.
            breakApart(false)
            return true
        }

        // Bare-handed punches from a player don't register.
        if (source.method_5529() is class_1657) {
            // A punch is ignored only when the player is also the direct source and both hands are
            // empty; anything held, or damage the player causes indirectly, is counted.
            val player = source.method_5529() as class_1657?
            if (source.method_5526() === player && player!!.method_6047().method_7960() && player.method_6079()
                    .method_7960()
            ) {
                return false
            }
        }

        // A body that dodges projectiles shrugs them off.
        if (this.physiology.dodgesProjectiles && isProjectile(source)) {
            // The dodge effects play only on the server, but both sides return false, so the
            // projectile does no damage.
            if (!this.method_37908().field_9236) {
                dodge()
            }
            return false
        }

        // Measuring health plus absorption before and after lets armour, toughness and resistance
        // show in the number; for example, if she loses 4 absorption and 2 health, dealt is 6. The
        // clamp stops a gain during the call from counting as negative damage.
        val before = this.method_6032() + this.method_6067()
        val hurt = super.method_5643(source, amount)
        val dealt = ((before - this.method_6032() - this.method_6067()).toDouble()).coerceAtLeast(0.0)
        if (dealt > 0) {
            record(source, dealt)
        }
        // Heal straight back up and stay put.
        if (hurt) {
            this.method_6033(this.method_6063())
            this.method_18799(class_243.field_1353)
        }
        return hurt
    }

    override fun method_6013(source: class_1282) {
        // Two sounds are layered; the first has its pitch varied between 0.58 and 0.68.
        method_5783(class_3417.field_14628, 0.9f, 0.58f + this.field_5974.method_43057() * 0.1f)
        method_5783(class_3417.field_14581, 0.3f, 0.65f)
    }

    override fun method_48922(source: class_1282) {
    }

    override fun method_5879(yaw: Float) {
    }

    private fun isProjectile(source: class_1282): Boolean {
        // A hit counts as a projectile when its direct entity is a class_1676 or a
        // SpellBoltEntity, whoever caused it.
        return (source.method_5526() is class_1676 || source.method_5526() is SpellBoltEntity)
    }

    /**
     * Knockback tips her over instead of moving her, and is measured in blocks.
     *
     * @param strength the strength
     * @param x        the x
     * @param z        the z
     */
    override fun method_6005(strength: Double, x: Double, z: Double) {
        // Knockback is handled only on a server level; elsewhere the push is dropped without
        // effect.
        val server = this.method_37908() as? class_3218 ?: return

        if (strength <= 0.0) {
            return
        }
        // Knockback resistance can cancel the push entirely.
        val weighed = strength * (1.0 - this.method_26825(class_5134.field_23718))
        // With resistance of 1.0 or more the push is cancelled before it can open a session or tip
        // her.
        if (weighed <= 0.0) {
            return
        }

        val now = server.method_8510()
        // A push opens or refreshes the session even when no damage comes with it.
        openSession(now)
        // Pushes landing in the same tick pile up into one impulse.
        if (now != this.impulseTick) {
            this.impulseTick = now
            this.impulse = class_243.field_1353
        }
        // The push keeps only the direction of (x, z) and takes its size from the weighed
        // strength.
        val push = class_243(x, 0.0, z).method_1029().method_1021(weighed)
        // Each new push halves the earlier impulse before adding to it, and the vertical part is
        // capped at 0.4. Two pushes of 0.4 along +x in one tick give (-0.4, 0.4, 0), then (-0.2 -
        // 0.4, min(0.4, 0.2 + 0.4), 0) = (-0.6, 0.4, 0).
        this.impulse = class_243(
            this.impulse.field_1352 / 2 - push.field_1352,
            0.4.coerceAtMost(this.impulse.field_1351 / 2 + weighed),
            this.impulse.field_1350 / 2 - push.field_1350
        )
        // How far the push would have carried her.
        this.lastKnockback = lastKnockback.coerceAtLeast(knockbackBlocks(this.impulse))

        // A push tips her, up to a full lean.
        this.field_6011.method_12778(
            LEAN, min(1.0, this.field_6011.method_12789(LEAN).toDouble() + weighed * 1.7).toFloat()
        )
        // The angle from method_15349(-z, -x) is converted to degrees with RAD_TO_DEG and turned
        // by 90 degrees for the renderer.
        this.field_6011.method_12778(LEAN_YAW, (class_3532.method_15349(-z, -x) * RAD_TO_DEG).toFloat() - 90f)
    }

    private fun dodge() {
        val server = this.method_37908() as? class_3218 ?: return
        // A puff at mid-body height.
        val at = this.method_19538().method_1031(0.0, this.method_17682() * 0.6, 0.0)
        // Eighteen particles are spread around the mid-body point.
        server.method_14199(class_2398.field_11214, at.field_1352, at.field_1351, at.field_1350, 18, 0.35, 0.5, 0.35, 0.5)
        server.method_43128(
            null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_14879,
            class_3419.field_15254, 0.5f, 1.4f
        )
    }

    /**
     * A hit or push opens a session, and a session left idle for longer than [FREEZE_TICKS] is over —
     * the next one starts counting from zero.
     *
     * @param now the now
     */
    private fun openSession(now: Long) {
        // The session ends only when the gap is strictly longer than 60 ticks: a touch at tick 100
        // followed by one at 161 starts over, but one at 160 carries on.
        if (now - this.sessionTouch > Companion.FREEZE_TICKS) {
            this.sessionStart = now
            this.sessionDamage = 0.0
            this.sessionDot = 0.0
            this.lastKnockback = 0.0
        }
        // Refreshed in both cases, so steady hitting keeps one session open for as long as it goes
        // on.
        this.sessionTouch = now
    }

    //endregion
    //region Session
    private fun record(source: class_1282, dealt: Double) {
        // Guards direct calls; the damage override already passes only positive amounts.
        if (dealt <= 0) {
            return
        }
        val server = this.method_37908() as? class_3218 ?: return
        val now = server.method_8510()

        openSession(now)
        // A source with neither a causing nor a direct entity counts as damage over time, so
        // environmental damage goes on the over-time side too.
        val dot = source.method_5529() == null && source.method_5526() == null
        this.sessionDamage += dealt
        if (dot) {
            this.sessionDot += dealt
            this.pendingDot += dealt
        } else {
            this.pendingDirect += dealt
        }
        // This is the latest single amount, not the largest of the session.
        this.lastHit = dealt
        this.lastHitTick = now

        // The burst uses the synced socket colour, so it matches the donor while she is threaded.
        hitBurst(server)
    }

    /**
     * A burst of motes in her socket colour on every counted hit.
     *
     * @param server the server
     */
    private fun hitBurst(server: class_3218) {
        val at = this.method_19538().method_1031(0.0, this.method_17682() * 0.62, 0.0)
        server.method_14199(
            ConjureParticleOptions(this.socketColour), at.field_1352, at.field_1351, at.field_1350, 7, 0.24, 0.30,
            0.24, 0.02
        )
    }

    override fun method_5992(player: class_1657, hand: class_1268): class_1269 {
        val stack = player.method_5998(hand)
        // plan runs on both sides, so both give the same kind of result; only the server goes on
        // to carry out the action.
        val action = plan(stack) ?: return class_1269.field_5811

        if (this.method_37908().field_9236) {
            return class_1269.field_5812
        }

        when (action) {
            MagicalDummyEntity.Action.INSERT -> insertThread(stack)
            MagicalDummyEntity.Action.EXTRACT -> extractThread(player, stack)
            MagicalDummyEntity.Action.EQUIP -> equip(player, stack)
            MagicalDummyEntity.Action.UNEQUIP -> unequip(player)
            MagicalDummyEntity.Action.DISMANTLE -> dismantle(player)
        }
        return class_1269.field_21466
    }

    private fun plan(stack: class_1799): MagicalDummyEntity.Action? {
        // The checks run in order and the first match wins: an axe always dismantles and never
        // equips, and a filled thread held while she is already threaded falls through to the
        // later checks.
        if (stack.method_7909() is SoulThreadItem && ThreadData.isFilled(stack) && !this.physiology.threaded) {
            return MagicalDummyEntity.Action.INSERT
        }
        if (stack.method_31574(HexloveItems.AMETHYST_JAR.value) && this.physiology.threaded) {
            return MagicalDummyEntity.Action.EXTRACT
        }
        if (stack.method_7909() is class_1743) {
            return MagicalDummyEntity.Action.DISMANTLE
        }
        // Only items whose slot from method_32326 is of kind field_6178 are equipped; whatever
        // that slot already holds is swapped out in equip.
        if (!stack.method_7960() && class_1308.method_32326(stack).method_5925() === class_1304.class_1305.field_6178) {
            return MagicalDummyEntity.Action.EQUIP
        }
        // Empty-handed: take off one worn piece, head first.
        if (stack.method_7960() && ARMOUR_SLOTS.any { slot: class_1304 -> !this.method_6118(slot).method_7960() }) {
            return MagicalDummyEntity.Action.UNEQUIP
        }
        return null
    }

    /**
     * Docks a filled soul thread and takes on the donor's physiology.
     *
     * @param stack the stack
     */
    private fun insertThread(stack: class_1799) {
        // The docked thread is taken from the held stack before the hand is reduced by one, and
        // the physiology is read from the docked copy.
        val thread = stack.method_46651(1)
        this.thread = thread
        stack.method_7934(1)
        this.physiology = DummyPhysiology.of(this.method_37908(), thread)
        // Runs after the new physiology is stored, so attributes and synced socket state show the
        // donor straight away.
        applyPhysiology()

        // Particles and sound come after the state change and only on a server level.
        val server = this.method_37908() as? class_3218 ?: return
        val at = chest()
        server.method_14199(
            ConjureParticleOptions(this.physiology.colour), at.field_1352, at.field_1351, at.field_1350, 24, 0.20,
            0.25, 0.20, 0.06
        )
        server.method_43128(
            null, this.method_23317(), this.method_23318(), this.method_23321(), HexloveSounds.SOUL_THREAD_DOCK.value,
            class_3419.field_15254, 0.8f, 1.0f
        )
    }

    //endregion
    //region Interaction
    private fun extractThread(player: class_1657, empty: class_1799) {
        // The jar is used up first; the thread then goes into the player's inventory, or is
        // dropped at the dummy if it does not fit.
        empty.method_7934(1)
        val thread = this.thread
        this.thread = class_1799.field_8037
        this.physiology = DummyPhysiology.EMPTY
        applyPhysiology()
        if (!thread.method_7960() && !player.method_7270(thread)) {
            method_5775(thread)
        }

        val server = this.method_37908() as? class_3218 ?: return
        val at = chest()
        server.method_14199(
            ConjureParticleOptions(0xB86EE0), at.field_1352, at.field_1351, at.field_1350, 14, 0.20, 0.25, 0.20, 0.03
        )
        server.method_43128(
            null, this.method_23317(), this.method_23318(), this.method_23321(), HexloveSounds.SOUL_THREAD_SNAP.value,
            class_3419.field_15254, 0.6f, 1.25f
        )
    }

    /**
     * Any piece already worn in that slot goes to the player, or is dropped if the inventory
     * refuses it.
     */
    private fun equip(player: class_1657, stack: class_1799) {
        val slot = class_1308.method_32326(stack)
        val worn = method_6118(slot)
        method_5673(slot, stack.method_46651(1))
        stack.method_7934(1)
        if (!worn.method_7960() && !player.method_7270(worn)) {
            method_5775(worn)
        }
        method_5783(class_3417.field_14883, 0.8f, 1.0f)
    }

    private fun unequip(player: class_1657) {
        // Takes the first occupied slot in ARMOUR_SLOTS order, so one click removes one piece; it
        // returns quietly when nothing is worn.
        val slot = ARMOUR_SLOTS.firstOrNull { !method_6118(it).method_7960() } ?: return
        val worn = method_6118(slot)
        method_5673(slot, class_1799.field_8037)
        if (!player.method_7270(worn)) {
            method_5775(worn)
        }
        method_5783(class_3417.field_14883, 0.8f, 0.9f)
    }

    // Attributes first, then the synced socket state.
    private fun applyPhysiology() {
        // Each base value is replaced by the physiology's own, so EMPTY also resets them; the
        // knockback resistance set here scales every later push.
        method_5996(class_5134.field_23724)?.method_6192(this.physiology.armour)
        method_5996(class_5134.field_23725)?.method_6192(this.physiology.toughness)
        method_5996(class_5134.field_23718)
            ?.method_6192(this.physiology.knockbackResistance)
        this.field_6011.method_12778(SOCKET_COLOUR, this.physiology.colour)
        this.field_6011.method_12778(THREADED, this.physiology.threaded)
        if (this.physiology.fireImmune) {
            this.method_5646()
        }
    }

    /**
     * Shared reference point at 0.72 of her height for the insert and extract effects and the
     * socket glow.
     */
    private fun chest(): class_243 {
        return this.method_19538().method_1031(0.0, this.method_17682() * 0.72, 0.0)
    }

    //endregion
    //region Physiology
    // An axe takes her apart; outside creative mode the dummy itself drops too.
    private fun dismantle(player: class_1657) {
        val server = this.method_37908() as? class_3218 ?: return

        val at = this.method_19538().method_1031(0.0, this.method_17682() * 0.5, 0.0)
        server.method_14199(CHIPS, at.field_1352, at.field_1351, at.field_1350, 40, 0.3, 0.6, 0.3, 0.06)
        server.method_43128(
            null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_15215,
            class_3419.field_15245, 1.0f, 0.95f
        )
        // A player in creative mode gets no dummy item, but her thread and armour are dropped
        // either way.
        breakApart(!player.method_7337())
    }

    /**
     * Clears the thread, every armour slot and the physiology, and returns what was removed so
     * breakApart can drop it.
     */
    private fun strip(): MutableList<class_1799> {
        val loot: MutableList<class_1799> = ArrayList<class_1799>()
        if (!this.thread.method_7960()) {
            loot.add(this.thread)
        }
        this.thread = class_1799.field_8037

        for (slot in ARMOUR_SLOTS) {
            val armour = method_6118(slot)
            if (!armour.method_7960()) {
                loot.add(armour)
            }
            method_5673(slot, class_1799.field_8037)
        }
        this.physiology = DummyPhysiology.EMPTY
        applyPhysiology()
        return loot
    }

    //endregion
    //region Hewn apart
    private fun breakApart(dropSelf: Boolean) {
        // Items drop only on the server, while the removal below happens on whichever side calls
        // this.
        if (!this.method_37908().field_9236) {
            if (dropSelf) {
                method_5775(class_1799(HexloveItems.MAGICAL_DUMMY.value))
            }
            for (piece in strip()) {
                method_5775(piece)
            }
        }
        this.method_31472()
    }

    //endregion
    //region Ticking
    override fun method_5773() {
        super.method_5773()

        // Only falling moves her; she never keeps a target or an attacker.
        val motion = this.method_18798()
        // Horizontal motion is cleared every tick, and vertical motion is kept only when it points
        // down.
        this.method_18799(class_243(0.0, min(motion.field_1351, 0.0), 0.0))
        this.method_5980(null)
        this.method_6015(null)

        // This branch only updates the render lean and the glow, then returns before any
        // server-side step.
        if (this.method_37908().field_9236) {
            this.leanPrev = this.leanNow
            this.leanNow = this.field_6011.method_12789(LEAN)
            socketGlow()
            return
        }

        // The server steps run in order: re-anchor, water damage, lean decay, popups, then the
        // panel.
        holdAnchor()
        if (this.physiology.waterSensitive && this.method_5637()) {
            // This damage goes through her own damage override, so it is recorded and shown like
            // any other hit.
            method_5643(this.method_48923().method_48824(), 1f)
        }
        decayLean()
        flushPopups()
        updatePanel()
    }

    /**
     * Keeps her on her anchor, capturing one from where she stands if none is set yet.
     */
    private fun holdAnchor() {
        // Covers a dummy loaded without anchor tags: she is anchored where she stands.
        if (this.anchor == null) {
            this.anchor = class_243(this.method_23317(), 0.0, this.method_23321())
        }
        val at = this.anchor
        // The exact comparison snaps back any drift in x or z while leaving her height alone, so
        // falling still works.
        if (this.method_23317() != at!!.field_1352 || this.method_23321() != at.field_1350) {
            this.method_5814(at.field_1352, this.method_23318(), at.field_1350)
        }
    }

    /**
     * Lets the lean ease back upright, snapping to zero once it is negligible.
     */
    private fun decayLean() {
        val lean: Float = this.field_6011.method_12789(LEAN)
        // At 0.86 per tick a full lean of 1.0 drops below 0.001 after about 46 ticks and is then
        // set to exactly 0.
        if (lean <= 0.001f) {
            // Writes only when needed, so an upright dummy does not rewrite the synced field each
            // tick.
            if (lean != 0f) {
                this.field_6011.method_12778(LEAN, 0f)
            }
            return
        }
        this.field_6011.method_12778(LEAN, lean * Companion.LEAN_DECAY)
    }

    private fun socketGlow() {
        // Uses the entity's tick counter, so she glows once every 6 ticks.
        if (this.field_6012 % Companion.SOCKET_GLOW_INTERVAL != 0) {
            return
        }
        val at = chest()
        // A threaded socket scatters its motes over a wider cube around the chest.
        val spread = if (this.threaded) 0.14 else 0.08
        this.method_37908().method_8406(
            ConjureParticleOptions(this.socketColour), at.field_1352 + (this.field_5974.method_43058() - 0.5) * spread,
            at.field_1351 + (this.field_5974.method_43058() - 0.5) * spread,
            at.field_1350 + (this.field_5974.method_43058() - 0.5) * spread,
            0.0, 0.005, 0.0
        )
    }

    //endregion
    //region The sheet
    private fun flushPopups() {
        val server = this.method_37908() as? class_3218 ?: return
        val now = server.method_8510()
        // There is at most one popup round every 5 ticks; hits in between add up into a single
        // number per kind.
        if (now - this.lastPopupTick < Companion.POPUP_INTERVAL) {
            return
        }
        if (this.pendingDirect <= 0 && this.pendingDot <= 0) {
            return
        }
        this.lastPopupTick = now

        // Direct hits and damage over time pop up on opposite sides.
        if (this.pendingDirect > 0) {
            // Direct damage appears on the -1 side and over-time damage on the +1 side, each
            // offset 0.28 plus up to 0.2 of random spread.
            spawnPopup(server, this.pendingDirect, class_124.field_1061, -1.0)
            this.pendingDirect = 0.0
        }
        if (this.pendingDot > 0) {
            spawnPopup(server, this.pendingDot, class_124.field_1076, 1.0)
            this.pendingDot = 0.0
        }
    }

    private fun spawnPopup(server: class_3218, amount: Double, colour: class_124, side: Double) {
        val at = this.method_19538().method_1031(
            (this.field_5974.method_43058() - 0.5) * 0.4 + side * 0.28,
            this.method_17682() * 0.75,
            (this.field_5974.method_43058() - 0.5) * 0.4
        )
        // One decimal with a minus sign: 12.345 shows as "-12.3".
        val text = class_2561.method_43470("-" + format(amount)).method_27692(colour)
        DummyReadout.popup(server, at, text, Companion.POPUP_LIFE, class_243(0.0, Companion.POPUP_RISE, 0.0))
    }

    private fun updatePanel() {
        val server = this.method_37908() as? class_3218 ?: return
        val now = server.method_8510()

        // Idle time counts from the last hit only, so pushes alone never keep the panel alive.
        val idle = now - this.lastHitTick
        // Timeline after the last hit: numbers shown up to 160 idle ticks, fading from 161 to 180,
        // removed after that unless effects are active.
        val measured = idle <= Companion.FREEZE_TICKS + Companion.HOLD_TICKS
        val fading =
            !measured && idle <= Companion.FREEZE_TICKS + Companion.HOLD_TICKS + Companion.FADE_TICKS
        val effects = !this.method_6026().isEmpty()
        if (!measured && !fading && !effects) {
            discardPanel(server)
            return
        }

        val panel = panel(server, now)
        panel.method_5814(
            this.method_23317(), this.method_23318() + this.method_17682() + Companion.PANEL_HEIGHT, this.method_23321()
        )

        // Once the hold is over the panel fades out, unless effects keep it up.
        if (fading && !effects) {
            val left = (Companion.FREEZE_TICKS + Companion.HOLD_TICKS + Companion.FADE_TICKS - idle).toFloat()
            // Opacity falls off in a straight line: at 170 idle ticks, 10 of the 20 fade ticks are
            // left, which gives 127.
            panel.opacity((255 * (left / Companion.FADE_TICKS)).toInt())
            return
        }
        // The text and full opacity are refreshed only on even game ticks; the position is updated
        // every tick.
        if (now % Companion.PANEL_REFRESH != 0L) {
            return
        }
        panel.opacity(255)
        // For the first 60 idle ticks the clock in the readout keeps running; after that it stops
        // at the last hit.
        val active = idle <= Companion.FREEZE_TICKS
        panel.text(readout(now, active, measured))
    }

    private fun panel(server: class_3218, now: Long): DummyReadout {
        // If the stored id points to nothing, or to a removed entity, a new panel is spawned and
        // its id replaces the old one.
        val existing = if (this.panelId == null) null else server.method_14190(this.panelId!!) as? DummyReadout
        if (existing != null && !existing.method_31481()) {
            return existing
        }
        val created = DummyReadout.panel(
            server,
            class_243(
                this.method_23317(), this.method_23318() + this.method_17682() + Companion.PANEL_HEIGHT,
                this.method_23321()
            )
        )
        // A new panel gets its text at once, so it is never blank while it waits for the next
        // refresh tick.
        created.text(
            readout(
                now, true, now - this.lastHitTick <= Companion.FREEZE_TICKS + Companion.HOLD_TICKS
            )
        )
        this.panelId = created.method_5667()
        return created
    }

    private fun discardPanel(server: class_3218) {
        if (this.panelId == null) {
            return
        }
        val panel = this.panelId
        // The id is cleared before the lookup, so a panel that has already gone is not searched
        // for again.
        this.panelId = null
        val readout = server.method_14190(panel!!) as? DummyReadout
        if (readout != null) {
            readout.method_31472()
        }
    }

    // Donor, body, effects, then the session's numbers.
    private fun readout(now: Long, running: Boolean, measured: Boolean): class_2561 {
        val lines = ArrayList<class_2561>()
        val donor = this.physiology.donorName()

        if (donor != null) {
            lines.add(
                class_2561.method_43469(KEY_DONOR, donor)
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(this.physiology.colour)))
            )
        }
        if (this.physiology.threaded) {
            lines.add(this.physiology.describe().method_27692(class_124.field_1080))
        }

        lines.addAll(effectLines())

        if (measured) {
            // While the meters run, the clock runs with them; afterwards it stops at the last hit.
            val elapsed = ((if (running) now else this.lastHitTick) - this.sessionStart).coerceAtLeast(0L)
            // Converts ticks to seconds at 20 ticks per second.
            val seconds = elapsed / 20.0
            // The divisor is at least one second: 30 damage in 0.5 seconds reads as 30 DPS, not
            // 60.
            val dps = this.sessionDamage / Math.max(1.0, seconds)

            lines.add(class_2561.method_43469(KEY_HIT, format(this.lastHit)).method_27692(class_124.field_1068))
            lines.add(class_2561.method_43469(KEY_DPS, format(dps)).method_27692(class_124.field_1065))
            lines.add(
                class_2561.method_43469(KEY_TOTAL, format(this.sessionDamage), format(seconds))
                    .method_27692(class_124.field_1080)
            )
            // The over-time and knockback lines appear only when those numbers are above zero.
            if (this.sessionDot > 0) {
                lines.add(
                    class_2561.method_43469(KEY_DOT, format(this.sessionDot)).method_27692(class_124.field_1076)
                )
            }
            if (this.lastKnockback > 0) {
                lines.add(
                    class_2561.method_43469(KEY_KNOCKBACK, format(this.lastKnockback))
                        .method_27692(class_124.field_1075)
                )
            }
        }
        // Lines are joined with newline parts between them, with no newline before the first or
        // after the last.
        return class_2561.method_43473().also { text ->
            lines.forEachIndexed { index, line ->
                if (index > 0) {
                    text.method_10852(class_2561.method_43470("\n"))
                }
                text.method_10852(line)
            }
        }
    }

    private fun effectLines(): List<class_2561> {
        // Sorted by translation key, so the order stays put between refreshes.
        return this.method_6026().sortedBy { it.method_5586() }.map { instance ->
            var name: class_2561 = class_2561.method_43471(instance.method_5586())
            val amplifier = instance.method_5578()
            // Amplifiers 1 to 3 add a potency word; 0, or anything above 3, shows the bare effect
            // name.
            if (amplifier in 1..3) {
                name = class_2561.method_43469(
                    "potion.withAmplifier", name,
                    class_2561.method_43471("potion.potency." + amplifier)
                )
            }
            // Each line is tinted with the colour from the effect's method_5556.
            class_2561.method_43469("potion.withDuration", name, class_1292.method_5577(instance, 1f))
                .method_27696(
                    class_2583.field_24360.method_27703(class_5251.method_27717(instance.method_5579().method_5556()))
                )
        }
    }

    //endregion
    //region Removal
    override fun method_5650(reason: class_1297.class_5529) {
        // The panel is removed along with the dummy so that no readout is left floating on its
        // own.
        if (this.method_37908() is class_3218) {
            discardPanel(this.method_37908() as class_3218)
        }
        super.method_5650(reason)
    }

    /**
     * Each piece is written only when present: the anchor if set, the thread if not empty, the
     * physiology only while threaded.
     */
    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        if (this.anchor != null) {
            tag.method_10549("anchorX", this.anchor!!.field_1352)
            tag.method_10549("anchorY", this.anchor!!.field_1351)
            tag.method_10549("anchorZ", this.anchor!!.field_1350)
        }
        if (!this.thread.method_7960()) {
            tag.method_10566(
                "thread", this.thread.method_7953(class_2487())
            )
        }
        if (this.physiology.threaded) {
            tag.method_10566("physiology", this.physiology.save())
        }
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        // Missing keys fall back to no anchor, an empty thread and EMPTY, and applyPhysiology then
        // brings attributes and synced fields in line with what was loaded.
        this.anchor = if (tag.method_10545("anchorX"))
            class_243(tag.method_10574("anchorX"), tag.method_10574("anchorY"), tag.method_10574("anchorZ"))
        else
            null
        this.thread = if (tag.method_10545("thread")) class_1799.method_7915(tag.method_10562("thread")) else class_1799.field_8037
        this.physiology = if (tag.method_10545("physiology"))
            DummyPhysiology.read(tag.method_10562("physiology"))
        else
            DummyPhysiology.EMPTY
        applyPhysiology()
    }

    //endregion
    private enum class Action {
        /**
         * One value per interaction outcome; plan picks it and the interaction override runs the
         * matching handler.
         */
        INSERT,
        EXTRACT,
        EQUIP,
        UNEQUIP,
        DISMANTLE
    }

    //region Config
    override fun method_6011(source: class_1282): class_3414? {
        return null
    }

    companion object {
        /**
         * The socket colour and threaded flag drive the glow and the panel; LEAN and LEAN_YAW
         * share one serializer and carry the tilt to the renderer.
         */
        private val SOCKET_COLOUR: class_2940<Int> =
            class_2945.method_12791(MagicalDummyEntity::class.java, class_2943.field_13327)
        private val THREADED: class_2940<Boolean> =
            class_2945.method_12791(MagicalDummyEntity::class.java, class_2943.field_13323)
        private val LEAN: class_2940<Float> =
            class_2945.method_12791(MagicalDummyEntity::class.java, class_2943.field_13320)
        private val LEAN_YAW: class_2940<Float> =
            class_2945.method_12791(MagicalDummyEntity::class.java, class_2943.field_13320)

        private const val RAD_TO_DEG = 180.0 / Math.PI

        // Far enough in the past to count as never.
        private const val NEVER = -10_000L

        // How long a session stays open after its last hit or push.
        const val FREEZE_TICKS = 3L * 20

        // How long the numbers stay up after the session has closed.
        const val HOLD_TICKS = 5L * 20

        /**
         * This order decides which piece an empty hand takes off first.
         */
        private val ARMOUR_SLOTS: List<class_1304> = listOf(
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
        )

        /**
         * Break particles of a single block state, used for the chips when she is dismantled.
         */
        private val CHIPS: class_2388 = class_2388(class_2398.field_11217, class_2246.field_10359.method_9564())
        private const val KEY_DONOR = "entity.hexlove.magical_dummy.readout.donor"
        private const val KEY_HIT = "entity.hexlove.magical_dummy.readout.hit"
        private const val KEY_DPS = "entity.hexlove.magical_dummy.readout.dps"
        private const val KEY_TOTAL = "entity.hexlove.magical_dummy.readout.total"
        private const val KEY_DOT = "entity.hexlove.magical_dummy.readout.dot"
        private const val KEY_KNOCKBACK = "entity.hexlove.magical_dummy.readout.knockback"

        private const val FADE_TICKS = 1L * 20
        private const val PANEL_REFRESH = 2L
        private const val PANEL_HEIGHT = 0.55

        private const val POPUP_INTERVAL = 5L
        private const val POPUP_LIFE = 26
        private const val POPUP_RISE = 0.028

        private const val LEAN_DECAY = 0.86f

        private const val SOCKET_GLOW_INTERVAL = 6
        /**
         * Becomes her base max health in createAttributes.
         */
        const val MAX_HP: Double = 1_000_000.0

        private const val HUNT_PRIORITY = 3
        private const val HUNT_SCAN = 5

        @JvmStatic
        fun huntedBy(golem: class_1308) {
            // Adds a targeting goal at priority 3 with scan value 5 whose filter is hostileBody,
            // so golems go only after dummies whose physiology counts as hostile.
            golem.field_6185.method_6277(
                HUNT_PRIORITY, class_1400(
                    golem,
                    MagicalDummyEntity::class.java,
                    HUNT_SCAN, false, false
                ) { DummyPhysiology.hostileBody(it) })
        }

        private fun format(value: Double): String {
            // Locale.ROOT keeps a dot as the decimal mark whatever the server locale.
            return String.format(Locale.ROOT, "%.1f", value)
        }

        /**
         * How many blocks an impulse carries a body before the ground has it.
         *
         * @param velocity the impulse, in blocks per tick
         * @return the blocks
         */
        private fun knockbackBlocks(velocity: class_243): Double {
            // Steps the impulse tick by tick: distance grows by the horizontal speed and height by
            // the vertical speed, then vertical becomes (v - 0.08) * 0.98 and horizontal is
            // multiplied by 0.91. It stops when height reaches 0, after 200 steps, or when
            // horizontal falls below 1e-4. With no vertical part, a horizontal speed of 0.6 gives
            // 0.6.
            var horizontal = Math.hypot(velocity.field_1352, velocity.field_1350)
            var vertical = velocity.field_1351
            var height = 0.0
            var travelled = 0.0
            var i = 0
            while (i < 200) {
                travelled += horizontal
                height += vertical
                if (height <= 0.0) {
                    return travelled
                }
                vertical = (vertical - 0.08) * (1 - 0.02)
                horizontal *= 0.91
                if (abs(horizontal) < 1.0E-4) {
                    break
                }
                i++
            }
            return travelled
        }

        fun createAttributes(): class_5132.class_5133 {
            // Max health is MAX_HP and knockback resistance starts at 0, so pushes apply in full
            // until a physiology sets its own value; two more attributes are also set to 0.
            return class_1308.method_26828()
                .method_26868(class_5134.field_23716, MAX_HP)
                .method_26868(class_5134.field_23718, 0.0)
                .method_26868(class_5134.field_23719, 0.0)
                .method_26868(class_5134.field_23717, 0.0)
        }
    }
    //endregion
}
