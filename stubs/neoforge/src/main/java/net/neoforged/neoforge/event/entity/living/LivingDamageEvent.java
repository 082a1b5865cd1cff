// Stand-in for NeoForge's LivingDamageEvent: the damage about to be applied (Pre, changeable) and applied (Post).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }

    /**
     * Keeps the amounts in fields; NeoForge's Pre and Post read them from a DamageContainer.
     */
    public static class Pre extends LivingDamageEvent {
        private final float originalDamage;
        private float newDamage;

        public Pre(LivingEntity entity, DamageSource source, float damage) {
            super(entity, source);
            originalDamage = damage;
            newDamage = damage;
        }

        public float getNewDamage() { return newDamage; }
        public void setNewDamage(float damage) { newDamage = damage; }
    }

    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        public Post(LivingEntity entity, DamageSource source, float damage) {
            super(entity, source);
            newDamage = damage;
        }

        public float getNewDamage() { return newDamage; }
    }
}
