package com.briletra.dbxcobblemon;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Main mod class for DBxCobblemon - Cobblemon Daily Boss Addon
 */
@Mod(DBxCobblemonMod.MOD_ID)
public class DBxCobblemonMod {
    public static final String MOD_ID = "dbxcobblemon";

    private static final Logger LOGGER = LogUtils.getLogger();

    public DBxCobblemonMod() {
        LOGGER.info("[DBxCobblemon] ========================================");
        LOGGER.info("[DBxCobblemon] DailyBoss x Cobblemon - Initializing...");
        LOGGER.info("[DBxCobblemon] ========================================");

        // Register Config
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.COMMON, DBxCobblemonConfig.SPEC);

        // Check dependencies
        checkDependencies();

        // Register event handler
        NeoForge.EVENT_BUS.register(new EventHandler());

        // Attempt to register spawn handler with DBMB (if available)
        CobblemonSpawnHandler.tryRegister();

        LOGGER.info("[DBxCobblemon] Initialization complete!");
        LOGGER.info("[DBxCobblemon] Ready to spawn Pokemon bosses!");
    }

    /**
     * Missing dependencies are only logged; construction continues either way.
     */
    private void checkDependencies() {
        // Check for DailyBoss and Cobblemon
        boolean dailyBossLoaded = ModList.get().isLoaded("pladailyboss");
        boolean cobblemonLoaded = isCobblemonLoaded();

        LOGGER.info("[DBxCobblemon] DailyBoss loaded: " + dailyBossLoaded);
        LOGGER.info("[DBxCobblemon] Cobblemon loaded: " + cobblemonLoaded);

        if (!dailyBossLoaded) {
            LOGGER.error("[DBxCobblemon] WARNING: DailyBoss not detected!");
        }

        if (!cobblemonLoaded) {
            LOGGER.error("[DBxCobblemon] WARNING: Cobblemon not detected!");
        }
    }

    /**
     * Checks whether Cobblemon is loaded, by its main class or else by its mod ID.
     */
    public static boolean isCobblemonLoaded() {
        // True if the main class is on the classpath, or else if the mod id is loaded.
        try {
            Class.forName("com.cobblemon.mod.common.Cobblemon");
            return true;
        } catch (ClassNotFoundException e) {
            return ModList.get().isLoaded("cobblemon");
        }
    }
}
