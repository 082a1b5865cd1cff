package io.github.zallenex.hexlove.behavior.goals

/** Marks HexLove's own goals, so that [io.github.zallenex.hexlove.behavior.BehaviorController] never parks them. */
interface HexloveGoal
