// Stand-in for Minecraft's EntityType: a kind of entity, known by its id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType(ResourceLocation id) {
}
