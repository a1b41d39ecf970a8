// Stand-in for DailyBoss's KeyEntity: the key a player uses to summon the day's boss.
package com.pla.pladailyboss.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class KeyEntity extends Entity {
    public KeyEntity(Level level) {
        super(new EntityType(ResourceLocation.fromNamespaceAndPath("pladailyboss", "key")), level);
    }

    /** DailyBoss's own spawn: a plain mob of that entity type, at the key. */
    public Mob customizeSpawnMob(String mobId, Player player) {
        ResourceLocation type = ResourceLocation.tryParse(mobId);
        if (type == null)
            return null;
        Mob mob = new Mob(new EntityType(type), level());
        mob.setPos(position());
        level().addFreshEntity(mob);
        return mob;
    }
}
