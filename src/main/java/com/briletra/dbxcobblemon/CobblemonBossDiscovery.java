/*
 * Finds boss IDs by listing every .json resource under three fixed directories, in all namespaces
 * of the server's resource manager. Each file is parsed with Gson and reduced to a species name,
 * taken from its 'species' field or else from its file name. That name is then normalised to
 * 'cobblemon:<lowercase species>'. The IDs are collected in a set, so a species found under
 * several paths or namespaces is returned once. A file that fails to read or parse is logged and
 * skipped, and a path that cannot be listed is warned about and skipped, so one bad pack does not
 * stop the scan.
 */
package com.briletra.dbxcobblemon;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

public class CobblemonBossDiscovery {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    public static Set<String> scanForBosses(MinecraftServer server) {
        Set<String> bossIds = new HashSet<>();
        ResourceManager resourceManager = server.getResourceManager();

        LOGGER.info("[DBxCobblemon] Scanning for Cobblemon bosses...");

        // Escanear en todos los namespaces
        String[] scanPaths = {
                "dailyboss/cobblemon",
                "bosses/cobblemon",
                "pokemon_bosses"
        };

        for (String basePath : scanPaths) {
            try {
                // listResources matches this directory in every namespace, and the filter keeps
                // only paths ending in .json.
                Map<ResourceLocation, Resource> resources = resourceManager.listResources(
                        basePath,
                        resourceLocation -> resourceLocation.getPath().endsWith(".json")
                );

                LOGGER.info("[DBxCobblemon] Scanning path '{}' found {} files", basePath, resources.size());

                for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
                    ResourceLocation location = entry.getKey();
                    Resource resource = entry.getValue();

                    try (BufferedReader reader = new BufferedReader(
                            new java.io.InputStreamReader(resource.open(), StandardCharsets.UTF_8))) {

                        JsonObject json = GSON.fromJson(reader, JsonObject.class);

                        if (json != null) {
                            String species = extractSpecies(json, location);

                            if (species != null) {
                                // Limpiar prefijo si ya lo tiene
                                if (species.startsWith("cobblemon:")) {
                                    // The prefix is stripped before lowercasing, so
                                    // 'cobblemon:Eevee' and 'Eevee' both become 'cobblemon:eevee'.
                                    species = species.substring("cobblemon:".length());
                                }

                                String bossId = "cobblemon:" + species.toLowerCase();
                                bossIds.add(bossId);
                                LOGGER.info("[DBxCobblemon] ✓ Found Cobblemon boss: {}", bossId);
                            }
                        }

                    } catch (Exception e) {
                        LOGGER.error("[DBxCobblemon] Failed to parse: " + location, e);
                    }
                }
            } catch (Exception e) {
                LOGGER.warn("[DBxCobblemon] Could not scan path '{}': {}", basePath, e.getMessage());
            }
        }

        LOGGER.info("[DBxCobblemon] Discovery complete. Found {} bosses.", bossIds.size());
        return bossIds;
    }

    /**
     * Returns the 'species' value when present; if that value cannot be read as a string,
     * getAsString throws and the caller's per-file catch logs it. Otherwise it falls back to the
     * file name without directories or extension, so 'bosses/cobblemon/Gengar.json' gives
     * 'Gengar'.
     */
    private static String extractSpecies(JsonObject json, ResourceLocation location) {
        // Opción 1: Campo "species" explícito
        if (json.has("species")) {
            return json.get("species").getAsString();
        }

        // Opción 2: Filename (sin extensión)
        String path = location.getPath();
        int lastSlash = path.lastIndexOf('/');
        if (lastSlash != -1) {
            path = path.substring(lastSlash + 1);
        }
        if (path.endsWith(".json")) {
            // Five is the length of '.json'.
            path = path.substring(0, path.length() - 5);
        }
        return path;
    }
}
