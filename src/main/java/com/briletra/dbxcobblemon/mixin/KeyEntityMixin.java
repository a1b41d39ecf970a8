package com.briletra.dbxcobblemon.mixin;

import com.briletra.dbxcobblemon.CobblemonBossSpawner;
import com.pla.pladailyboss.entity.KeyEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = KeyEntity.class, remap = false)
public abstract class KeyEntityMixin {

    /**
     * Intercept DailyBoss's mob spawning logic.
     * For Cobblemon bosses, spawn our own entity and return it so DailyBoss
     * uses it.
     */
    @Inject(method = "customizeSpawnMob", at = @At("HEAD"), cancellable = true)
    private void dbxcobblemon$handleCobblemonSpawn(String selectedMobId, Player player, CallbackInfoReturnable<Mob> cir) {
        System.out.println("[DBxCobblemon] customizeSpawnMob called with: " + selectedMobId);

        // Check if this is a Cobblemon boss
        if (!CobblemonBossSpawner.isCobblemonBoss(selectedMobId)) {
            // Not a Pokemon boss, let DailyBoss handle it normally
            return;
        }

        // The cast goes through Object because the mixin class does not extend KeyEntity at
        // compile time; at runtime this is the KeyEntity.
        KeyEntity self = (KeyEntity) (Object) this;

        // On a non-server level nothing is spawned and the original method runs unchanged.
        if (self.level() instanceof ServerLevel serverLevel) {
            System.out.println("[DBxCobblemon] Intercepted DailyBoss spawn for Cobblemon: " + selectedMobId);

            // Spawn Cobblemon boss and return it
            Mob spawnedMob = CobblemonBossSpawner.spawnPokemonBoss(
                    serverLevel,
                    self.getOnPos(),
                    selectedMobId);

            // A null result leaves the return value unset, so the original spawn logic runs as the
            // fallback.
            if (spawnedMob != null) {
                System.out.println("[DBxCobblemon] ✓ Pokemon boss spawned successfully!");
                // Return the spawned Pokemon to DailyBoss
                cir.setReturnValue(spawnedMob);
            } else {
                System.err.println("[DBxCobblemon] ✗ Pokemon spawn failed, letting DailyBoss handle it");
                // If spawn failed, let DailyBoss try with normal logic
            }
        }
    }
}
