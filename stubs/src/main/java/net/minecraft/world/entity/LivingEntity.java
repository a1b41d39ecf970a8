// Stand-in for Minecraft's LivingEntity: an entity with health that NeoForge lets mods shield.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private float health = 20;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    /** Returns false when a listener cancelled the damage. */
    public boolean hurt(DamageSource source, float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled())
            return false;
        health -= amount;
        return true;
    }

    public float getHealth() {
        return health;
    }
}
