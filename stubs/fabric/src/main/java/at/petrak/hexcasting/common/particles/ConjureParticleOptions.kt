// Stand-in for Hex Casting's ConjureParticleOptions: a conjured-light particle of one colour.
package at.petrak.hexcasting.common.particles

import net.minecraft.class_2378
import net.minecraft.class_2394
import net.minecraft.class_2396
import net.minecraft.class_2960
import net.minecraft.class_7923

data class ConjureParticleOptions(val color: Int) : class_2394 {
    override fun method_10295(): class_2396<*> = TYPE

    companion object {
        @JvmField
        val TYPE: class_2396<ConjureParticleOptions> = class_2378.method_10230(class_7923.field_41180,
            class_2960("hexcasting", "conjure_particle"), object : class_2396<ConjureParticleOptions>(false) {})
    }
}
