// Stand-in for Cobblemon's Pokémon entity: a mob of type cobblemon:pokemon that saves its properties.
package com.cobblemon.mod.common;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Saves each spawn property as a flat string tag, before the mob's own data.
 */
public class PokemonEntity extends Mob {
    public static final EntityType TYPE = new EntityType(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"));
    private final Map<String, String> properties;

    public PokemonEntity(Level level, Map<String, String> properties) {
        super(TYPE, level);
        this.properties = properties;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        properties.forEach(tag::putString);
        super.addAdditionalSaveData(tag);
    }
}
