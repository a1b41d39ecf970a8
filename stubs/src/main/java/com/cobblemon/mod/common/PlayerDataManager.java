// Stand-in for Cobblemon's player data: each player's defeat counts and Pokédex.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps one record set per player UUID, made on first access; encounter and defeat let tests fill
 * the Pokédex and defeat counts, and progress only rises, from NONE through ENCOUNTERED to CAUGHT.
 */
public class PlayerDataManager {
    private final Map<UUID, GenericData> genericData = new HashMap<>();
    private final Map<UUID, PokedexData> pokedexData = new HashMap<>();

    public GenericData getGenericData(ServerPlayer player) {
        return genericData.computeIfAbsent(player.getUUID(), id -> new GenericData());
    }

    public PokedexData getPokedexData(ServerPlayer player) {
        return pokedexData.computeIfAbsent(player.getUUID(), id -> new PokedexData());
    }

    /** A wild encounter: the Pokédex marks the species encountered. */
    public void encounter(ServerPlayer player, ResourceLocation species) {
        getPokedexData(player).records.computeIfAbsent(species, id -> new SpeciesRecord()).reach(PokedexEntryProgress.ENCOUNTERED);
    }

    /** A won battle against a wild Pokémon: encountered, and one more defeat. */
    public void defeat(ServerPlayer player, ResourceLocation species) {
        encounter(player, species);
        getGenericData(player).advancementData.totalDefeatedCounts.merge(species, 1, Integer::sum);
    }

    public static class GenericData {
        private final AdvancementData advancementData = new AdvancementData();

        public AdvancementData getAdvancementData() {
            return advancementData;
        }
    }

    public static class AdvancementData {
        private final Map<ResourceLocation, Integer> totalDefeatedCounts = new HashMap<>();
    }

    public static class PokedexData {
        private final Map<ResourceLocation, SpeciesRecord> records = new HashMap<>();

        /** Null for a species the player never met. */
        public SpeciesRecord getSpeciesRecord(ResourceLocation species) {
            return records.get(species);
        }
    }

    public static class SpeciesRecord {
        private PokedexEntryProgress progress = PokedexEntryProgress.NONE;

        public boolean hasAtLeast(PokedexEntryProgress wanted) {
            return progress.compareTo(wanted) >= 0;
        }

        private void reach(PokedexEntryProgress reached) {
            if (!hasAtLeast(reached))
                progress = reached;
        }
    }
}
