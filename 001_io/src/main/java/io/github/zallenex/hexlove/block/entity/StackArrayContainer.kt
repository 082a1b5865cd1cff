package io.github.zallenex.hexlove.block.entity

import net.minecraft.class_1263
import net.minecraft.class_1799

/**
 * A block entity's container over a fixed array of stacks: slots out of range read as empty and
 * ignore writes, and every change but [method_5441] calls `method_5431`.
 */
interface StackArrayContainer : class_1263 {
    /** The slots, in order. */
    val stacks: Array<class_1799>

    override fun method_5439(): Int = stacks.size
    override fun method_5442(): Boolean = stacks.all { it.method_7960() }
    override fun method_5438(slot: Int): class_1799 = stacks.getOrElse(slot) { class_1799.field_8037 }

    override fun method_5434(slot: Int, amount: Int): class_1799 {
        if (slot !in stacks.indices) return class_1799.field_8037
        val out = stacks[slot].method_7971(amount)
        method_5431()
        return out
    }

    override fun method_5441(slot: Int): class_1799 {
        if (slot !in stacks.indices) return class_1799.field_8037
        val out = stacks[slot]
        stacks[slot] = class_1799.field_8037
        return out
    }

    override fun method_5447(slot: Int, stack: class_1799) {
        if (slot !in stacks.indices) return
        stacks[slot] = stack
        method_5431()
    }

    override fun method_5448() {
        stacks.fill(class_1799.field_8037)
        method_5431()
    }
}
