package io.github.zallenex.hexlove.charm

/** Why a charm cannot take hold of its subject at all. */
object CharmImmunity {
    /** The reason [subject] is immune to a charm of [power] under [rules], or null if it is not. */
    fun reasonFor(subject: TargetFacts, rules: CharmRules, power: Double): ImmuneReason? = when {
        subject.charmImmuneTag -> ImmuneReason.TAG
        subject.invulnerable -> ImmuneReason.INVULNERABLE
        !subject.isPlayer && subject.maxHealth > rules.reach.maxHealth -> ImmuneReason.BEYOND_LOVE
        power < rules.reach.minPower -> ImmuneReason.OUT_OF_REACH
        else -> null
    }
}
