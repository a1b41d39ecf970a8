/*
 * Reads a player's Cobblemon progress through reflection, answering two questions. One is whether
 * a species has been defeated at least once; the other is whether it has at least the seen or
 * encountered status in the player's Pokédex. On first use by either public method, init gets the
 * Cobblemon singleton's player data manager and caches one chain of methods and fields per
 * question. Each chain is guarded separately, so one can fail to resolve while the other still
 * works; a method whose chain is incomplete answers false. Lookup failures at call time are logged
 * and also reported as false, so callers cannot tell "not defeated" from "could not read".
 */
package com.briletra.dbxcobblemon;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

public class CobblemonPokedexReader {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This flag is set before resolution starts, so init runs at most once even when resolution
     * fails; a chain that failed stays unresolved for the life of the process.
     */
    private static boolean initialized = false;

    // Cache reflection
    private static Object playerDataManagerInstance;
    private static Method getGenericDataMethod; // playerDataManager.getGenericData(player)
    private static Method getAdvancementDataMethod; // generalData.getAdvancementData()
    private static Field totalDefeatedCountsField; // advancementData.totalDefeatedCounts
    private static Method getPokedexDataMethod; // PlayerDataManager.getPokedexData(player)
    private static Method getSpeciesRecordMethod; // pokedexData.getSpeciesRecord(id)
    private static Method hasAtLeastMethod; // record.hasAtLeast(PokedexEntryProgress)
    /**
     * This is the progress constant passed to hasAtLeast; it stays null if no constant named SEEN
     * or ENCOUNTERED exists.
     */
    private static Object STATUS_SEEN; // Enum constant

    private static void init() {
        if (initialized)
            return;
        initialized = true;

        try {
            // 1. Get Cobblemon Instance
            Class<?> cobblemonClass = Class.forName("com.cobblemon.mod.common.Cobblemon");
            // getField finds only public fields, and INSTANCE is read as a static field, hence the
            // null receiver.
            Field instanceField = cobblemonClass.getField("INSTANCE");
            Object cobblemonInstance = instanceField.get(null);

            // 2. Get PlayerDataManager
            Method getManagerMethod = cobblemonClass.getMethod("getPlayerDataManager");
            // Every later reflective call uses this manager as its receiver. If it is null,
            // neither chain is resolved and both public methods return false.
            playerDataManagerInstance = getManagerMethod.invoke(cobblemonInstance);

            if (playerDataManagerInstance != null) {
                LOGGER.info("[DBxCobblemon] Manager obtained. Initializing reflection chains...");

                // --- CHAIN 1: Defeated (getGenericData -> totalDefeatedCounts) ---
                try {
                    // playerDataManager.getGenericData(player)
                    getGenericDataMethod = playerDataManagerInstance.getClass().getMethod("getGenericData",
                            ServerPlayer.class);
                    if (getGenericDataMethod != null) {
                        Class<?> generalDataClass = getGenericDataMethod.getReturnType();

                        // generalData.getAdvancementData()
                        try {
                            getAdvancementDataMethod = generalDataClass.getMethod("getAdvancementData");
                        } catch (NoSuchMethodException e) {
                            LOGGER.warn(
                                    "[DBxCobblemon] getAdvancementData not found by name, checking alternatives...");
                        }

                        // If getAdvancementData is missing, nothing beyond the warning happens:
                        // the defeated chain stops here and totalDefeatedCountsField stays null.
                        if (getAdvancementDataMethod != null) {
                            Class<?> advancementDataClass = getAdvancementDataMethod.getReturnType();

                            // Ahora obtenemos totalDefeatedCounts (Map<ResourceLocation, Integer>)
                            try {
                                // getDeclaredField looks only in the return type's own class, not
                                // its superclasses, and setAccessible lets a non-public field be
                                // read.
                                totalDefeatedCountsField = advancementDataClass.getDeclaredField("totalDefeatedCounts");
                                totalDefeatedCountsField.setAccessible(true);
                            } catch (NoSuchFieldException e) {
                                LOGGER.error("[DBxCobblemon] totalDefeatedCounts field NOT found.");
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("[DBxCobblemon] Defeated Reflection Init Failed: {}", e.getMessage());
                }

                // --- CHAIN 2: Seen (getPokedexData -> getSpeciesRecord ->
                // hasAtLeast(SEEN)) ---
                try {
                    // PlayerDataManager.getPokedexData(player)
                    getPokedexDataMethod = playerDataManagerInstance.getClass().getMethod("getPokedexData",
                            ServerPlayer.class);
                    if (getPokedexDataMethod != null) {
                        Class<?> pokedexDataClass = getPokedexDataMethod.getReturnType();

                        // pokedexData.getSpeciesRecord(id)
                        getSpeciesRecordMethod = pokedexDataClass.getMethod("getSpeciesRecord",
                                ResourceLocation.class);

                        if (getSpeciesRecordMethod != null) {
                            Class<?> recordClass = getSpeciesRecordMethod.getReturnType();

                            // Pick the SEEN or ENCOUNTERED constant of PokedexEntryProgress
                            Class<?> progressEnumClass = Class.forName("com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress");
                            Object[] constants = progressEnumClass.getEnumConstants();
                            // Names are compared case-insensitively through toString. The loop
                            // does not stop at the first match, so if both names exist, the
                            // constant declared later is kept.
                            for (Object c : constants) {
                                if (c.toString().equalsIgnoreCase("SEEN")
                                        || c.toString().equalsIgnoreCase("ENCOUNTERED")) {
                                    STATUS_SEEN = c;
                                }
                            }

                            // record.hasAtLeast(status)
                            hasAtLeastMethod = recordClass.getMethod("hasAtLeast", progressEnumClass);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("[DBxCobblemon] Pokedex Reflection Init Failed: {}", e.getMessage());
                }

            }

        } catch (Exception e) {
            LOGGER.error("[DBxCobblemon] Critical Init Failure: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This needs the whole first chain. totalDefeatedCountsField is only set after getGenericData
     * and getAdvancementData resolved, so checking it alone guards all three reflective steps. A
     * species counts as defeated when its count in totalDefeatedCounts is above zero; an absent
     * key or a zero count gives false.
     */
    public static boolean isDefeated(ServerPlayer player, String speciesName) {
        init();
        if (totalDefeatedCountsField == null)
            return false;

        try {
            ResourceLocation speciesId = parseSpecies(speciesName);
            if (speciesId == null)
                return false;

            // Access: playerDataManager.getGenericData(player)
            Object generalData = getGenericDataMethod.invoke(playerDataManagerInstance, player);
            if (generalData == null)
                return false;

            // Access: generalData.getAdvancementData()
            Object advData = getAdvancementDataMethod.invoke(generalData);
            if (advData == null)
                return false;

            // Access: advData.totalDefeatedCounts
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, Integer> defeatedMap = (Map<ResourceLocation, Integer>) totalDefeatedCountsField
                    .get(advData);

            if (defeatedMap == null)
                return false;

            // Check if species has a count > 0 (implying defeated at least once)
            if (defeatedMap.containsKey(speciesId)) {
                int count = defeatedMap.get(speciesId);
                return count > 0;
            }

            return false;

        } catch (Exception e) {
            LOGGER.error("[DBxCobblemon] isDefeated Error: {}", e.getMessage());
            return false;
        }
    }

    /**
     * This needs hasAtLeastMethod, which is only set after getPokedexData and getSpeciesRecord
     * resolved, plus a status constant. A missing species record gives false.
     */
    public static boolean isSeen(ServerPlayer player, String speciesName) {
        init();
        if (hasAtLeastMethod == null || STATUS_SEEN == null)
            return false;

        try {
            ResourceLocation speciesId = parseSpecies(speciesName);
            if (speciesId == null)
                return false;

            // Access: playerDataManager.getPokedexData(player)
            Object playerSpeciesData = getPokedexDataMethod.invoke(playerDataManagerInstance, player);
            if (playerSpeciesData == null)
                return false;

            // Access: playerSpeciesData.getSpeciesRecord(id)
            Object record = getSpeciesRecordMethod.invoke(playerSpeciesData, speciesId);
            if (record == null)
                return false;

            // Access: record.hasAtLeast(STATUS_SEEN)
            return (boolean) hasAtLeastMethod.invoke(record, STATUS_SEEN);

        } catch (Exception e) {
            LOGGER.error("[DBxCobblemon] isSeen Error: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Lowercases with the root locale, drops one 'cobblemon:' prefix (10 characters) and adds it
     * back, so 'Pikachu' and 'COBBLEMON:Pikachu' both become cobblemon:pikachu. tryParse returns
     * null for characters a resource location does not allow. A null name throws here, and both
     * callers catch that and return false.
     */
    private static ResourceLocation parseSpecies(String speciesName) {
        String id = speciesName.toLowerCase(Locale.ROOT);
        if (id.startsWith("cobblemon:"))
            id = id.substring(10);
        return ResourceLocation.tryParse("cobblemon:" + id);
    }
}
