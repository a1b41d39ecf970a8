// Stand-in for Minecraft's BuiltInRegistries: here an entity type carries its own id.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType> ENTITY_TYPE = EntityType::id;

    public interface Registry<T> {
        ResourceLocation getKey(T value);
    }
}
