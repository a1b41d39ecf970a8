/*
 * Connects Cobblemon bosses to the DBMB mod without a compile-time dependency on it. tryRegister
 * looks up DBMB's registry class and handler interface by name, wraps CobblemonHandlerProxy in a
 * dynamic proxy that implements that interface, and registers it for the "cobblemon:*" pattern.
 * From then on DBMB calls interface methods on the proxy, which dispatches them by name to
 * CobblemonBossSpawner, CobblemonPokedexReader and the unlock-mode config. The initialized and
 * registrationSuccess flags are shared static state, and only the first tryRegister call does any
 * work.
 */
package com.briletra.dbxcobblemon;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Handler for Cobblemon spawn events
 * Registers itself with DBMB through reflection and a dynamic proxy
 */
public class CobblemonSpawnHandler {

    private static final String DBMB_MOD_ID = "dbmbneo"; // NeoForge version
    private static final String DBMB_FORGE_MOD_ID = "dbmb"; // Forge fallback
    /**
     * Set on the first tryRegister call whatever its outcome, so a failed registration is not
     * retried later.
     */
    private static boolean initialized = false;
    /**
     * True only once the register call has returned without throwing; isRegistered reports this
     * value.
     */
    private static boolean registrationSuccess = false;

    /**
     * Attempt to register Cobblemon spawn handler with DBMB
     * Called during mod initialization
     */
    public static void tryRegister() {
        if (initialized) {
            return;
        }
        // The flag is set before any checks, so an early return below still counts as the one
        // attempt.
        initialized = true;

        // Check if DBMB is loaded (try both mod IDs)
        boolean dbmbLoaded = ModList.get().isLoaded(DBMB_MOD_ID) || ModList.get().isLoaded(DBMB_FORGE_MOD_ID);
        if (!dbmbLoaded) {
            System.out.println("[DBxCobblemon] DBMB not detected, skipping handler registration");
            return;
        }

        try {
            // Get CustomSpawnRegistry class (try NeoForge version first, then fallback to
            // Forge)
            Class<?> registryClass = null;
            // The NeoForge package is tried before the Forge one and the first class found is
            // used; the handler interface below is resolved the same way, on its own.
            try {
                registryClass = Class.forName("com.briletra.dbmbneo.api.CustomSpawnRegistry");
            } catch (ClassNotFoundException e) {
                try {
                    registryClass = Class.forName("com.briletra.dbmb.api.CustomSpawnRegistry");
                } catch (ClassNotFoundException e2) {
                    System.err.println("[DBxCobblemon] Could not find CustomSpawnRegistry class");
                    return;
                }
            }

            // Get CustomBossSpawnHandler interface (try both)
            Class<?> handlerInterface = null;
            try {
                handlerInterface = Class.forName("com.briletra.dbmbneo.api.CustomBossSpawnHandler");
            } catch (ClassNotFoundException e) {
                try {
                    handlerInterface = Class.forName("com.briletra.dbmb.api.CustomBossSpawnHandler");
                } catch (ClassNotFoundException e2) {
                    System.err.println("[DBxCobblemon] Could not find CustomBossSpawnHandler interface");
                    return;
                }
            }

            // Create proxy for handler interface
            Object handlerProxy = Proxy.newProxyInstance(
                    CobblemonSpawnHandler.class.getClassLoader(),
                    new Class<?>[] { handlerInterface },
                    new CobblemonHandlerProxy());

            // Register handler with wildcard pattern *
            Method registerMethod = registryClass.getMethod("register", handlerInterface, String.class);
            // register is looked up as a public method taking the interface and a String and is
            // invoked with a null target, so it must be static; any lookup or invocation error
            // goes to the catch below and leaves registrationSuccess false.
            registerMethod.invoke(null, handlerProxy, "cobblemon:*");

            registrationSuccess = true;
            System.out.println("[DBxCobblemon] ✓ Successfully registered CobblemonSpawnHandler with DBMB");

        } catch (Exception e) {
            System.err.println("[DBxCobblemon] Failed to register with DBMB: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Check if handler is registered
     */
    public static boolean isRegistered() {
        return registrationSuccess;
    }

    /**
     * Proxy handler that implements CustomBossSpawnHandler interface
     * Delegates to CobblemonBossSpawner and CobblemonPokedexReader
     */
    private static class CobblemonHandlerProxy implements InvocationHandler {

        /**
         * Every call on the proxy arrives here, including toString, hashCode and equals from
         * Object; dispatch uses only the method name, so same-named overloads share one branch and
         * parameter types are checked only by the casts.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();

            switch (methodName) {
                case "getModId":
                    return "cobblemon";

                case "getTriggerId":
                    return "cobblemon:pokemon";

                case "canSpawn":
                    // Check if Cobblemon is loaded
                    return DBxCobblemonMod.isCobblemonLoaded();

                // Arguments are read by position as level, block position and boss ID; a call with
                // fewer than three arguments returns null instead of spawning.
                case "spawnBoss":
                    // Delegate to CobblemonBossSpawner
                    if (args.length >= 3) {
                        ServerLevel level = (ServerLevel) args[0];
                        BlockPos pos = (BlockPos) args[1];
                        String bossId = (String) args[2];
                        return CobblemonBossSpawner.spawnPokemonBoss(level, pos, bossId);
                    }
                    return null;

                case "createDisplayMob":
                    // No display mob is provided - return null
                    return null;

                case "isModLoaded":
                    return DBxCobblemonMod.isCobblemonLoaded();

                case "toString":
                    return "CobblemonSpawnHandler[cobblemon:*]";

                case "hashCode":
                    // A fixed hash keeps hashCode consistent with the identity-based equals below,
                    // since proxies that are equal are the same object.
                    return "CobblemonSpawnHandler".hashCode();

                case "equals":
                    return proxy == args[0];

                // Both icon method names map to one poster location: if extractSpecies gives
                // "pikachu", the result is
                // pladailyboss:gui/entity_posters/cobblemon/pikachu/pikachu_enabled.png; a
                // non-String argument or a null species gives null.
                case "getBossIcon":
                case "getIcon":
                    // Return poster texture based on species
                    if (args.length >= 1 && args[0] instanceof String) {
                        String bossId = (String) args[0];
                        String species = CobblemonBossSpawner.extractSpecies(bossId);
                        if (species != null) {
                            return ResourceLocation.fromNamespaceAndPath(
                                    "pladailyboss",
                                    "gui/entity_posters/cobblemon/" + species + "/" + species + "_enabled.png");
                        }
                    }
                    return null;

                // Defaults to true, so a boss stays available whenever the arguments are missing
                // or of other types, the species cannot be extracted, or the Pokédex lookup
                // throws.
                case "isBossAvailable":
                    // Handle optional availability check
                    // args[0] should be ServerPlayer, args[1] is bossId
                    if (args.length >= 2) {
                        try {
                            if (args[0] instanceof ServerPlayer && args[1] instanceof String) {
                                ServerPlayer player = (ServerPlayer) args[0];
                                String bossId = (String) args[1];
                                String species = CobblemonBossSpawner.extractSpecies(bossId);
                                if (species != null) {
                                    // The config is read on every call, so a changed unlock mode
                                    // applies to the next check; SEEN consults isSeen and any
                                    // other mode, by default DEFEAT, consults isDefeated.
                                    return DBxCobblemonConfig.CONFIG.UNLOCK_MODE.get() == DBxCobblemonConfig.UnlockMode.SEEN
                                            ? CobblemonPokedexReader.isSeen(player, species)
                                            : CobblemonPokedexReader.isDefeated(player, species);
                                }
                            }
                        } catch (Exception e) {
                            System.err.println("[DBxCobblemon] Error in isBossAvailable: " + e.getMessage());
                        }
                    }
                    return true;

                // Any other interface method is logged and answered with null.
                default:
                    System.out.println("[DBxCobblemon] Unhandled method call: " + methodName);
                    return null;
            }
        }
    }

    /**
     * DYNAMIC BOSS DISCOVERY: Get available boss IDs from Cobblemon server
     * 
     * @param server The Minecraft server
     * @return Set of boss IDs
     */
    public static Set<String> getAvailableBossIds(MinecraftServer server) {
        // Delegates to CobblemonBossDiscovery and returns the set it builds.
        return CobblemonBossDiscovery.scanForBosses(server);
    }
}
