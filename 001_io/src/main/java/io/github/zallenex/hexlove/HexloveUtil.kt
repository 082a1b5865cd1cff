package io.github.zallenex.hexlove

import java.util.UUID

import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_3218

/** Small lookups shared by the bond and courtship code. */
object HexloveUtil {
    /**
     * The living entity with [id] in the same server level as [self], or null when it is elsewhere,
     * unloaded, not living, or [self] is on the client.
     */
    fun sameLevelLiving(self: class_1297, id: UUID): class_1309? =
        (self.method_37908() as? class_3218)?.method_14190(id) as? class_1309
}
