/*
 * Keeps a static, process-wide set of UUIDs of spawned bosses. The spawner registers each boss,
 * isBoss answers membership, and an entry remains until unregisterBoss is called. All three
 * methods ignore a null UUID.
 */
package com.briletra.dbxcobblemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CobblemonBossManager {

    private static final Set<UUID> activeBosses = new HashSet<>();

    public static void registerBoss(UUID bossUUID) {
        if (bossUUID == null)
            return;

        activeBosses.add(bossUUID);
        System.out.println("[DBxCobblemon] Boss registered: " + bossUUID);
    }

    public static void unregisterBoss(UUID bossUUID) {
        if (bossUUID == null)
            return;

        if (activeBosses.remove(bossUUID)) {
            System.out.println("[DBxCobblemon] Boss unregistered: " + bossUUID);
        }
    }

    public static boolean isBoss(UUID entityUUID) {
        return entityUUID != null && activeBosses.contains(entityUUID);
    }

}
