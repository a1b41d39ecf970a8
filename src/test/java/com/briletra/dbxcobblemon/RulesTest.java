/*
 * Checks the rules beneath the mod's jobs: how spawn arguments, species ids, boss files and
 * posters are read, and what is skipped or defaulted. Argument building, species extraction and
 * the Pokédex reader are called directly; the file rules go through the game start with crafted
 * datapacks.
 */
package com.briletra.dbxcobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths that the jobs rest on. */
class RulesTest {
    @TempDir
    Path dir;

    @Test
    void pokeSpawnArgsLeaveOutUnsetValues() {
        CobblemonBossData data = new CobblemonBossData("eevee");
        // Level 0, GENDERLESS and empty strings all count as unset and are left out; uncatchable
        // goes last as a bare word.
        data.level = 0;
        data.gender = "GENDERLESS";
        data.nature = "";
        data.ability = "";
        data.uncatchable = true;
        assertEquals("eevee uncatchable", data.buildPokeSpawnArgs());
        // Set values follow the species in the order level, ability, gender, and the gender is
        // lower-cased.
        data.level = 5;
        data.gender = "FEMALE";
        data.ability = "run_away";
        assertEquals("eevee level=5 ability=run_away gender=female uncatchable", data.buildPokeSpawnArgs());
    }

    @Test
    void speciesComesFromTheSecondPartOfACobblemonId() {
        // Only a cobblemon id with a real species path gives a species: an empty path,
        // randompokemon and pokemon give null, as does an id without a namespace.
        assertEquals("pikachu", CobblemonBossSpawner.extractSpecies("cobblemon:pikachu"));
        assertNull(CobblemonBossSpawner.extractSpecies("cobblemon:"));
        assertNull(CobblemonBossSpawner.extractSpecies("cobblemon:randompokemon"));
        assertNull(CobblemonBossSpawner.extractSpecies("cobblemon:pokemon"));
        assertNull(CobblemonBossSpawner.extractSpecies("pikachu"));
    }

    @Test
    void bossFilesAreReadKeyByKey() throws Exception {
        // In mew.json the nested nbt Pokemon block overrides the top-level level and species,
        // Shiny 2 reads as true, namespaces are stripped, and the lootTable leaves no
        // DeathLootTable. In gengar.json a shiny that is an object is ignored while the other keys
        // hold. onix.json is an array, so only defaults apply.
        Host.game(dir,
                Host.BOSSES + "mew.json", "{\"level\": 10, \"lootTable\": \"Not A Table\", \"nbt\": {\"Pokemon\":"
                        + " {\"Species\": \"cobblemon:mewtwo\", \"Level\": 80, \"Shiny\": 2, \"Nature\": \"cobblemon:bold\"}}}",
                Host.BOSSES + "gengar.json", "{\"level\": 30, \"shiny\": {}, \"nature\": \"timid\"}",
                Host.BOSSES + "onix.json", "[70]");
        String out = Host.run(dir, "key cobblemon:mew", "key cobblemon:gengar", "key cobblemon:onix");
        assertTrue(out.contains("{species=mewtwo, level=80, shiny=true, nature=bold, PersistenceRequired=true} boss=true"), out);
        assertTrue(out.contains("{species=gengar, level=30, PersistenceRequired=true} boss=true"), out);
        // Level 50 is the default when no file value applies.
        assertTrue(out.contains("{species=onix, level=50, PersistenceRequired=true} boss=true"), out);
    }

    @Test
    void discoveryNormalisesIdsAndSkipsBadFiles() throws Exception {
        // Two files name snorlax in different case and folders, which normalise to one id;
        // broken.json, cut off mid-object, is skipped without stopping the rest; Mew becomes
        // cobblemon:mew.
        Host.game(dir,
                Host.BOSSES + "a.json", "{\"species\": \"cobblemon:Snorlax\"}",
                Host.PACK + "data/pladailyboss/dailyboss/cobblemon/b.json", "{\"species\": \"snorlax\"}",
                Host.PACK + "data/pladailyboss/dailyboss/cobblemon/broken.json", "{\"species\": ",
                Host.PACK + "data/pladailyboss/dailyboss/cobblemon/c.json", "{\"species\": \"Mew\"}");
        String out = Host.run(dir, "bosses");
        assertTrue(out.contains("bosses: [cobblemon:mew, cobblemon:snorlax]"), out);
    }

    @Test
    void postersSkipUpperCaseNamesOtherFilesAndLaterDuplicates() throws Exception {
        Host.game(dir);
        Host.png(dir, Host.PACK + Host.POSTERS + "eevee/eevee_enabled.png");
        Host.png(dir, Host.PACK + Host.POSTERS + "eevee/Eevee_Big.png");
        Host.write(dir, Host.PACK + Host.POSTERS + "eevee/notes.txt", "not a poster");
        Host.png(dir, "saves/world/datapacks/other/" + Host.POSTERS + "eevee/eevee_enabled.png");
        String out = Host.run(dir);
        // Of the four files only the lower-case eevee_enabled.png in the first pack counts: the
        // mixed-case name and the .txt are skipped, and the same path in the other pack is a later
        // duplicate.
        assertTrue(out.contains("Loaded 1 textures."), out);
    }

    @Test
    void pokedexReaderTakesCobblemonSpeciesInAnyCase() {
        ServerPlayer player = new ServerPlayer(new ServerLevel(null));
        assertFalse(CobblemonPokedexReader.isDefeated(player, "pikachu"));
        // A defeat also marks the species encountered, so it counts as seen; namespace and path
        // match in any case, but only in the cobblemon namespace.
        Cobblemon.INSTANCE.getPlayerDataManager().defeat(player, ResourceLocation.fromNamespaceAndPath("cobblemon", "pikachu"));
        assertTrue(CobblemonPokedexReader.isSeen(player, "Cobblemon:Pikachu"));
        assertTrue(CobblemonPokedexReader.isDefeated(player, "Cobblemon:Pikachu"));
        assertFalse(CobblemonPokedexReader.isSeen(player, "other:pikachu"));
    }
}
