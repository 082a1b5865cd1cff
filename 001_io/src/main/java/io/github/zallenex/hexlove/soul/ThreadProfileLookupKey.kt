/*
 * A data-class key around one class_2960 id, equal when the ids are equal.
 */
package io.github.zallenex.hexlove.soul

import net.minecraft.class_2960

data class ThreadProfileLookupKey(val entityType: class_2960)
