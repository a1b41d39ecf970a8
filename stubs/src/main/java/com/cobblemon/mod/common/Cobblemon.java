// Stand-in for Cobblemon's main object: the players' data.
package com.cobblemon.mod.common;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PlayerDataManager playerDataManager = new PlayerDataManager();

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }
}
