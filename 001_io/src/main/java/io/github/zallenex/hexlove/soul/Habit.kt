package io.github.zallenex.hexlove.soul

/** A habit a donor's thread carries over to its host; [ThreadProfile]s carry none yet. */
class Habit
