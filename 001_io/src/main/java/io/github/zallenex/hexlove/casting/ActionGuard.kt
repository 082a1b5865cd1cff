package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.mishaps.Mishap

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.casting.mishaps.MishapSpellFailed

/**
 * Keeps a failing hexlove action from crashing the cast. A [Mishap] passes through untouched; any
 * other failure is logged under the action's id.
 */
object ActionGuard {
    /** Evaluates [block] of action [id]; a failure that is not a mishap is logged and becomes [MishapSpellFailed]. */
    fun <T> guard(id: String, block: () -> T): T = try {
        block()
    } catch (mishap: Mishap) {
        throw mishap
    } catch (e: Exception) {
        Hexlove.LOGGER.error("Hexlove action {} failed", id, e)
        throw MishapSpellFailed(id)
    }

    /** Casts [block] of action [id]; a failure that is not a mishap is logged and ends the cast quietly. */
    fun guardCast(id: String, block: () -> Unit) {
        try {
            block()
        } catch (mishap: Mishap) {
            throw mishap
        } catch (e: Exception) {
            Hexlove.LOGGER.error("Hexlove spell {} failed while casting", id, e)
        }
    }
}
