// Stand-in for FML's @EventBusSubscriber: a class whose static @SubscribeEvent methods the
// launcher registers on the game bus (or the mod bus).
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
