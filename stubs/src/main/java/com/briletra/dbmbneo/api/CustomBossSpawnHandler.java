// Stand-in for DBMB's CustomBossSpawnHandler: what DBMB asks of a mod that spawns its own bosses.
package com.briletra.dbmbneo.api;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public interface CustomBossSpawnHandler {
    String getModId();

    String getTriggerId();

    boolean canSpawn();

    boolean isModLoaded();

    Mob spawnBoss(ServerLevel level, BlockPos pos, String bossId);

    Mob createDisplayMob(Level level, String bossId);

    ResourceLocation getBossIcon(String bossId);

    boolean isBossAvailable(ServerPlayer player, String bossId);
}
