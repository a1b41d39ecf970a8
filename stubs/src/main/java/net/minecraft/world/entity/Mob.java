// Stand-in for Minecraft's Mob: a living entity that can be kept from despawning and drops a loot table.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean persistenceRequired;
    private String lootTable;

    public Mob(EntityType type, Level level) {
        super(type, level);
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (lootTable != null)
            tag.putString("DeathLootTable", lootTable);
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        lootTable = tag.contains("DeathLootTable") ? tag.getString("DeathLootTable") : null;
    }
}
