/*
 * Spawns a Pokémon boss from an ID such as 'cobblemon:pikachu'. spawnPokemonBoss looks up a
 * datapack JSON for the species and parses it into CobblemonBossData, or falls back to default
 * data built from the ID alone. executePokeSpawn records the Cobblemon entities already near the
 * position, runs the pokespawn command, waits briefly, and takes the first Cobblemon entity not in
 * that record as the boss. That mob gets the configured loot table and persistence and is
 * registered with CobblemonBossManager before being returned. Every failure path returns null.
 */
package com.briletra.dbxcobblemon;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Mob;

/**
 * Spawner de Pokemon bosses integrado con datapacks
 * <p>
 * Formato boss ID: cobblemon:species_name
 */
public class CobblemonBossSpawner {

    private static final Gson GSON = new Gson();

    /**
     * Only the prefix is checked: 'cobblemon:' alone passes here but yields no species in
     * extractSpecies.
     */
    public static boolean isCobblemonBoss(String bossId) {
        return bossId != null && bossId.startsWith("cobblemon:");
    }

    /**
     * Extrae el nombre de la especie del boss ID
     */
    @Nullable
    public static String extractSpecies(String bossId) {
        if (bossId == null || !bossId.contains(":"))
            return null;

        // The species is the second colon-separated part, so 'cobblemon:pikachu' gives 'pikachu'
        // and 'a:b:c' gives 'b'. split drops a trailing empty part, so 'cobblemon:' has a single
        // part and returns null. IDs without a colon and the names 'randompokemon' and 'pokemon'
        // also return null.
        String[] parts = bossId.split(":");
        if (parts.length > 1) {
            String path = parts[1];
            // Ignorar "randompokemon" genérico - no es una especie válida
            if (path.equals("randompokemon") || path.equals("pokemon")) {
                return null;
            }
            return path;
        }

        return null;
    }

    /**
     * Spawns a Cobblemon boss and returns the spawned mob, or null if it could not be found.
     */
    @Nullable
    public static Mob spawnPokemonBoss(ServerLevel level, BlockPos pos, String bossId) {
        System.out.println("[DBxCobblemon] ========================================");
        System.out.println("[DBxCobblemon] Spawning Pokemon boss: " + bossId);
        System.out.println("[DBxCobblemon] Position: " + pos);
        System.out.println("[DBxCobblemon] ========================================");

        MinecraftServer server = level.getServer();
        // A null server ends the spawn with null before any data lookup.
        if (server == null) {
            System.err.println("[DBxCobblemon] Server is null!");
            return null;
        }

        // 1. Cargar datos del boss
        CobblemonBossData bossData = loadBossData(server, bossId);
        // Missing or unreadable data is not fatal. The boss spawns with the species from the ID
        // and the CobblemonBossData defaults: level 50, not shiny, catchable, no loot table.
        if (bossData == null) {
            String species = extractSpecies(bossId);
            if (species == null) {
                System.err.println("[DBxCobblemon] Could not extract species from: " + bossId);
                return null;
            }
            bossData = new CobblemonBossData(species);
            System.out.println("[DBxCobblemon] Using default data for species: " + species);
        }

        System.out.println("[DBxCobblemon] Boss data: " + bossData);

        // 2. Ejecutar pokespawn
        return executePokeSpawn(level, pos, bossData);
    }

    /**
     * Executes the /pokespawn command, then finds the new Pokémon near the position,
     * applies the loot table and registers it as a boss.
     */
    @Nullable
    private static Mob executePokeSpawn(ServerLevel level, BlockPos pos, CobblemonBossData bossData) {
        try {
            MinecraftServer server = level.getServer();

            // Capture entities before spawn
            Set<UUID> beforeUUIDs = getPokemonUUIDs(level, pos, 15.0);
            System.out.println("[DBxCobblemon] Pokemon before spawn: " + beforeUUIDs.size());

            // Build and execute pokespawn command
            String command = "pokespawn " + bossData.buildPokeSpawnArgs();
            // The source sits at the centre of the block one block above pos and has owner-level
            // permission. CommandSource.NULL discards the command's feedback, so success is judged
            // only by the entity search that follows.
            net.minecraft.commands.CommandSourceStack source = new net.minecraft.commands.CommandSourceStack(
                    net.minecraft.commands.CommandSource.NULL,
                    new net.minecraft.world.phys.Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5),
                    net.minecraft.world.phys.Vec2.ZERO,
                    level, net.minecraft.commands.Commands.LEVEL_OWNERS, "DBxCobblemon", Component.literal("DBxCobblemon"), server, null);

            System.out.println("[DBxCobblemon] Executing: /" + command);
            server.getCommands().performPrefixedCommand(source, command);

            // Short wait before looking for the spawned Pokemon
            try {
                // The 100 ms pause blocks the calling thread. An interruption ends the pause early
                // and restores the thread's interrupt flag rather than losing it.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            // Find the new Pokemon
            net.minecraft.world.entity.Entity spawned = findNewPokemon(level, pos, beforeUUIDs, 15.0);

            // When no new entity is found, or the new entity is not a Mob, the else branch logs it
            // and the method returns null without registering anything.
            if (spawned instanceof Mob mob) {
                System.out.println("[DBxCobblemon] ✓ Pokemon spawned successfully: " + mob.getUUID());

                // Apply loot table immediately
                if (bossData.lootTable != null && !bossData.lootTable.isEmpty()) {
                    try {
                        // Parse loot table ID (e.g., "minecraft:chests/desert_pyramid")
                        net.minecraft.resources.ResourceLocation lootTableId =
                            net.minecraft.resources.ResourceLocation.tryParse(bossData.lootTable);

                        // tryParse returns null for text that is not a valid resource location;
                        // that case is only logged, and the mob keeps its own loot.
                        if (lootTableId != null) {
                            // Apply directly via NBT
                            net.minecraft.nbt.CompoundTag nbt = new net.minecraft.nbt.CompoundTag();
                            // The mob's current data is written out, only DeathLootTable is
                            // changed, and the data is read back, so the mob reloads its own
                            // values with that one key replaced.
                            mob.addAdditionalSaveData(nbt);
                            nbt.putString("DeathLootTable", lootTableId.toString());
                            mob.readAdditionalSaveData(nbt);

                            System.out.println("[DBxCobblemon] Applied custom loot table via NBT: " + lootTableId);
                        } else {
                            System.err.println("[DBxCobblemon] Invalid loot table ID: " + bossData.lootTable);
                        }
                    } catch (Exception e) {
                        // A loot-table failure is only logged; the mob is still made persistent
                        // and registered.
                        System.err.println("[DBxCobblemon] Error applying loot table: " + e.getMessage());
                    }
                }

                // Set persistence and register BEFORE returning
                mob.setPersistenceRequired();
                // Registering the spawned entity's UUID is what lets CobblemonBossManager.isBoss
                // recognise this mob later.
                CobblemonBossManager.registerBoss(mob.getUUID());

                return mob;
            } else {
                System.err.println("[DBxCobblemon] ✗ Pokemon not found after command execution");
            }

        } catch (Exception e) {
            System.err.println("[DBxCobblemon] Error executing pokespawn: " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tries 4 namespaces by 3 paths with the namespace as the outer loop. The first existing file
     * wins in the namespace order dbxcobblemon, dailyboss, pladailyboss, minecraft. Within a
     * namespace, dailyboss/cobblemon comes before pokemon_bosses and bosses/cobblemon. For
     * 'cobblemon:mew' the first lookup is dbxcobblemon:dailyboss/cobblemon/mew.json. An exception
     * while reading the first match is caught below, so later candidates are not tried and null is
     * returned.
     */
    @Nullable
    private static CobblemonBossData loadBossData(MinecraftServer server, String bossId) {
        try {
            ResourceManager resourceManager = server.getResourceManager();
            String pokemonName = extractSpecies(bossId);
            if (pokemonName == null)
                return null;

            System.out.println("[DBxCobblemon] Looking for data file: " + pokemonName);

            // Buscar data file en varios namespaces y rutas
            String[] namespaces = { "dbxcobblemon", "dailyboss", "pladailyboss", "minecraft" };
            String[] paths = {
                    "dailyboss/cobblemon/" + pokemonName,
                    "pokemon_bosses/" + pokemonName,
                    "bosses/cobblemon/" + pokemonName
            };

            for (String namespace : namespaces) {
                for (String resourcePath : paths) {
                    net.minecraft.resources.ResourceLocation location = net.minecraft.resources.ResourceLocation
                            .fromNamespaceAndPath(namespace, resourcePath + ".json");

                    Optional<Resource> resourceOpt = resourceManager.getResource(location);

                    if (resourceOpt.isPresent()) {
                        System.out.println("[DBxCobblemon] ✓ Found data at: " + location);
                        Resource resource = resourceOpt.get();
                        try (java.io.InputStreamReader reader = new java.io.InputStreamReader(resource.open(),
                                StandardCharsets.UTF_8)) {
                            // getAsJsonObject throws when the file's top level is not a JSON
                            // object, which ends the lookup with null.
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                            CobblemonBossData data = parseJsonData(json);
                            // A file that names no species is the one found under the species name.
                            if (data.species == null)
                                data.species = pokemonName;
                            return data;
                        }
                    }
                }
            }

            System.out.println("[DBxCobblemon] No datapack file found for: " + pokemonName);

        } catch (Exception e) {
            System.err.println("[DBxCobblemon] Error loading boss data: " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the top-level keys first, then lets nbt.Pokemon override Level, Shiny and Nature; its
     * Species is used only when no top-level species was given. For
     * {"level":30,"nbt":{"Pokemon":{"Level":70,"Shiny":1}}} the result is level 70 and shiny.
     * replace removes every 'cobblemon:' occurrence, not just a leading one. A key of the wrong
     * type stops parsing at that point: fields read before it are kept, and the rest stay at their
     * defaults.
     */
    private static CobblemonBossData parseJsonData(JsonObject json) {
        CobblemonBossData data = new CobblemonBossData();

        try {
            if (json.has("species"))
                data.species = json.get("species").getAsString().replace("cobblemon:", "");
            if (json.has("level"))
                data.level = json.get("level").getAsInt();
            if (json.has("shiny"))
                data.shiny = json.get("shiny").getAsBoolean();
            if (json.has("nature"))
                data.nature = json.get("nature").getAsString().replace("cobblemon:", "");
            if (json.has("ability"))
                data.ability = json.get("ability").getAsString();
            if (json.has("gender"))
                data.gender = json.get("gender").getAsString();
            if (json.has("lootTable"))
                data.lootTable = json.get("lootTable").getAsString();
            if (json.has("uncatchable"))
                data.uncatchable = json.get("uncatchable").getAsBoolean();

            if (json.has("nbt")) {
                JsonElement nbtElement = json.get("nbt");
                if (nbtElement.isJsonObject()) {
                    data.fullNBT = nbtElement.getAsJsonObject();

                    JsonObject nbt = data.fullNBT;
                    if (nbt.has("Pokemon")) {
                        JsonObject pokemonNBT = nbt.getAsJsonObject("Pokemon");
                        if (data.species == null && pokemonNBT.has("Species"))
                            data.species = pokemonNBT.get("Species").getAsString().replace("cobblemon:", "");
                        if (pokemonNBT.has("Level"))
                            data.level = pokemonNBT.get("Level").getAsInt();
                        if (pokemonNBT.has("Shiny"))
                            data.shiny = pokemonNBT.get("Shiny").getAsInt() != 0;
                        if (pokemonNBT.has("Nature"))
                            data.nature = pokemonNBT.get("Nature").getAsString().replace("cobblemon:", "");
                    }
                }
            }

        } catch (Exception e) {
            System.err.println("[DBxCobblemon] Error parsing JSON: " + e.getMessage());
        }

        return data;
    }

    /**
     * AABB(pos) is the single block at pos; inflating it by 15 gives a box from pos-15 to pos+16
     * on each axis. An entity is kept when its registered type id is in the cobblemon namespace,
     * whatever the species.
     */
    private static Set<UUID> getPokemonUUIDs(ServerLevel level, BlockPos pos, double radius) {
        Set<UUID> uuids = new HashSet<>();
        level.getEntities((net.minecraft.world.entity.Entity) null, new net.minecraft.world.phys.AABB(pos).inflate(radius),
                entity -> {
                    net.minecraft.resources.ResourceLocation entityId = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                            .getKey(entity.getType());
                    return entityId != null && "cobblemon".equals(entityId.getNamespace());
                }).forEach(entity -> uuids.add(entity.getUUID()));
        return uuids;
    }

    /**
     * Uses the same box and namespace test as getPokemonUUIDs, excluding UUIDs recorded before the
     * command. If several new Cobblemon entities appeared, the first one in the list from
     * getEntities is taken.
     */
    @Nullable
    private static net.minecraft.world.entity.Entity findNewPokemon(ServerLevel level, BlockPos pos,
            Set<UUID> beforeUUIDs, double radius) {
        List<net.minecraft.world.entity.Entity> newPokemon = level.getEntities((net.minecraft.world.entity.Entity) null,
                new net.minecraft.world.phys.AABB(pos).inflate(radius),
                entity -> {
                    net.minecraft.resources.ResourceLocation entityId = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                            .getKey(entity.getType());
                    return entityId != null && "cobblemon".equals(entityId.getNamespace())
                            && !beforeUUIDs.contains(entity.getUUID());
                });

        System.out.println("[DBxCobblemon] New Pokemon found: " + newPokemon.size());
        return newPokemon.isEmpty() ? null : newPokemon.get(0);
    }

}
