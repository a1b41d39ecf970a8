// Stand-in for Minecraft's Entity: something with an id, a type and a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    /** The block the entity stands on. */
    public BlockPos getOnPos() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y() - 0.2), (int) Math.floor(position.z()));
    }
}
