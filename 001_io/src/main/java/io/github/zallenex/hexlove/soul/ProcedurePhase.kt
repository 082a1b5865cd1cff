package io.github.zallenex.hexlove.soul

/** High-level phase of a procedure. */
enum class ProcedurePhase {
    IDLE,
    NODES,
    HEART,
    AWAITING_JAR,
    DONE,
}
