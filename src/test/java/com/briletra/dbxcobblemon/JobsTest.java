/*
 * Checks each job of the mod end to end: every test builds a game folder in a fresh temporary
 * directory, starts the game with scripted actions and looks for text in the combined output. The
 * tests that start twice reuse the same folder, so files written between starts, such as the
 * config, apply to the second start. bossRegistry alone calls CobblemonBossManager directly.
 */
package com.briletra.dbxcobblemon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, each through the host stand-in's start. */
class JobsTest {
    /**
     * Resource id of the eevee poster that Host.POSTERS places under the datapack's assets.
     */
    private static final String POSTER = "pladailyboss:textures/gui/entity_posters/cobblemon/eevee/eevee_enabled.png";

    @TempDir
    Path dir;

    @Test
    void modStartLogsDependenciesAndRegistersWithDbmb() throws Exception {
        String out = Host.run(Host.game(dir));
        assertTrue(out.contains("DailyBoss loaded: true") && out.contains("Cobblemon loaded: true"), out);
        assertTrue(out.contains("Successfully registered CobblemonSpawnHandler with DBMB"), out);
    }

    @Test
    void unlockModeDecidesAvailability() throws Exception {
        // The actions run in order in one game, without a config file: a sighting alone leaves
        // eevee unavailable and a defeat makes it available; the regex needs false to print before
        // true.
        String out = Host.run(Host.game(dir), "see eevee", "dbmb cobblemon:eevee", "defeat eevee", "dbmb cobblemon:eevee");
        assertTrue(out.matches("(?s).*available false.*available true.*"), out);
        // The second start reads this config, where SEEN makes a sighting enough: false before
        // see, true after.
        Host.write(dir, "config/dbxcobblemon-common.toml", "[general]\nunlock_mode = \"SEEN\"\n");
        out = Host.run(dir, "dbmb cobblemon:eevee", "see eevee", "dbmb cobblemon:eevee");
        assertTrue(out.matches("(?s).*available false.*available true.*"), out);
    }

    @Test
    void modAddsItsDataAndResourcePacks() throws Exception {
        String out = Host.run(Host.game(dir));
        assertTrue(out.contains("Server data packs: [file/pack, dbxcobblemon:data]"), out);
        assertTrue(out.contains("Client resource packs: [dbxcobblemon:resources]"), out);
        // The second start should show the same packs when the mod comes from a packed jar;
        // clearing the property in finally keeps it from reaching later tests in this JVM.
        System.setProperty("mod", Host.jar(dir.resolve("dbxcobblemon.jar")).toString());
        try {
            out = Host.run(dir);
        } finally {
            System.clearProperty("mod");
        }
        assertTrue(out.contains("Server data packs: [file/pack, dbxcobblemon:data]"), out);
        assertTrue(out.contains("Client resource packs: [dbxcobblemon:resources]"), out);
    }

    @Test
    void keySpawnsPokemonBossFromItsFileAndLeavesOtherIdsToDailyBoss() throws Exception {
        // pikachu.json sets each key the spawn reads; minecraft:zombie has no file and no
        // cobblemon namespace, so it is left to DailyBoss.
        Host.game(dir, Host.BOSSES + "pikachu.json", "{\"level\": 70, \"shiny\": true, \"nature\": \"adamant\","
                + " \"lootTable\": \"minecraft:chests/desert_pyramid\", \"uncatchable\": true}");
        String out = Host.run(dir, "key cobblemon:pikachu", "key minecraft:zombie");
        // The Pokémon's tag holds the file's values plus PersistenceRequired, with lootTable
        // arriving as DeathLootTable, and boss=true marks it.
        assertTrue(out.contains("mob cobblemon:pokemon ") && out.contains(" {species=pikachu, level=70, shiny=true, nature=adamant,"
                + " uncatchable=true, PersistenceRequired=true, DeathLootTable=minecraft:chests/desert_pyramid} boss=true"), out);
        // The zombie is a plain mob: neither persistent nor a boss.
        assertTrue(out.contains("{PersistenceRequired=false} boss=false") && out.contains("mob minecraft:zombie "), out);
    }

    @Test
    void bossIsShieldedWithTranslatedMessage() throws Exception {
        // Each hit strikes the mob from the key before it; only the Pokémon boss cancels damage
        // and shows the message, while the zombie goes from 20.0 to 19.0.
        String out = Host.run(Host.game(dir), "key cobblemon:eevee", "hit", "key minecraft:zombie", "hit");
        assertTrue(out.contains("[action bar] This boss is shielded: your attacks do no damage.\ndamage cancelled, health 20.0"), out);
        assertTrue(out.contains("damage taken, health 19.0"), out);
    }

    @Test
    void discoveryListsBossFilesAndAFileWithoutSpeciesSpawnsByItsName() throws Exception {
        // charizard.json has no species, so its file name supplies it; x.json sits in another
        // namespace and folder yet is listed by its species.
        Host.game(dir, Host.BOSSES + "charizard.json", "{\"level\": 70, \"shiny\": true}",
                Host.PACK + "data/other/pokemon_bosses/x.json", "{\"species\": \"snorlax\"}");
        String out = Host.run(dir, "bosses", "key cobblemon:charizard");
        assertTrue(out.contains("bosses: [cobblemon:charizard, cobblemon:snorlax]"), out);
        assertTrue(out.contains("{species=charizard, level=70, shiny=true, PersistenceRequired=true} boss=true"), out);
    }

    @Test
    void dbmbHandlerAnswersAndSpawns() throws Exception {
        String out = Host.run(Host.game(dir), "dbmb cobblemon:eevee");
        assertTrue(out.contains("handler CobblemonSpawnHandler[cobblemon:*]: mod cobblemon, trigger cobblemon:pokemon,"
                + " canSpawn true, modLoaded true"), out);
        // Eevee has no boss file: its icon is the default poster path without the textures/
        // prefix, with no Pokédex progress it is unavailable, and no display mob is made.
        assertTrue(out.contains("icon pladailyboss:gui/entity_posters/cobblemon/eevee/eevee_enabled.png, available false,"
                + " display mob null"), out);
        // Without a boss file the spawn uses level 50 and sets nothing else.
        assertTrue(out.contains("{species=eevee, level=50, PersistenceRequired=true} boss=true"), out);
    }

    @Test
    void datapackPostersLoadOnLoginAndClearOnLogout() throws Exception {
        Host.png(Host.game(dir), Host.PACK + Host.POSTERS + "eevee/eevee_enabled.png");
        String out = Host.run(dir, "texture " + POSTER, "logout", "texture " + POSTER, "login", "texture " + POSTER);
        // Posters come from the datapack only while logged in: present at start, gone after
        // logout, back after login.
        assertTrue(out.matches("(?s).*exists: true.*exists: false.*exists: true.*"), out);
    }

    @Test
    void bossScreenFallsBackToDailyBossCheck() throws Exception {
        // A file in the mod's own resources is found, while the poster, which no pack supplies
        // here, is not.
        String out = Host.run(Host.game(dir), "texture dbxcobblemon:lang/en_us.json", "texture " + POSTER);
        assertTrue(out.contains("en_us.json exists: true") && out.contains("eevee_enabled.png exists: false"), out);
    }

    @Test
    void bossRegistry() {
        // A random id keeps this test apart from any other boss registered in the same JVM, since
        // the manager is called statically.
        UUID boss = UUID.randomUUID();
        CobblemonBossManager.registerBoss(boss);
        // Null ids pass through register and unregister without throwing and never count as a
        // boss.
        CobblemonBossManager.registerBoss(null);
        assertTrue(CobblemonBossManager.isBoss(boss));
        assertFalse(CobblemonBossManager.isBoss(null));
        CobblemonBossManager.unregisterBoss(boss);
        CobblemonBossManager.unregisterBoss(null);
        assertFalse(CobblemonBossManager.isBoss(boss));
    }
}
