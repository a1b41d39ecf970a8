/*
 * Runs the mod's start inside the test JVM and returns what it printed. run swaps System.in for
 * the joined actions and sends both output streams into one buffer, restoring all three even when
 * the launch throws. The other helpers build the game folder beforehand: game writes a world with
 * one datapack plus the given files, png writes a small image, and jar packs the classpath folder
 * that holds pack.mcmeta into a zip file.
 */
package com.briletra.dbxcobblemon;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import host.Launcher;

/** Runs the README's start in this process: the host stand-in on a game folder, fed the actions. */
final class Host {
    /**
     * All paths here are relative to the game folder; the world is named world and its single
     * datapack is named pack.
     */
    static final String PACK = "saves/world/datapacks/pack/";
    static final String BOSSES = PACK + "data/dbxcobblemon/bosses/cobblemon/";
    static final String POSTERS = "assets/pladailyboss/textures/gui/entity_posters/cobblemon/";

    /** Returns all that the game printed. */
    static String run(Path game, String... actions) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        // Actions are joined by newlines so each is read as one line of standard input; the last
        // has no trailing newline.
        System.setIn(new ByteArrayInputStream(String.join("\n", actions).getBytes(StandardCharsets.UTF_8)));
        System.setOut(capture);
        // Errors share the capture stream, so log lines and printed lines keep their relative
        // order in the result.
        System.setErr(capture);
        try {
            Launcher.main(new String[] { game.toString() });
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** A game folder whose world has one datapack, with the given files (path from the game folder, then content). */
    static Path game(Path dir, String... files) throws Exception {
        // pack.mcmeta is written before the given files, so an entry with the same path replaces
        // it.
        write(dir, PACK + "pack.mcmeta", "{\"pack\": {\"pack_format\": 48, \"description\": \"test\"}}");
        // Files come in pairs, path then content; an odd count throws
        // ArrayIndexOutOfBoundsException when the last path has no content.
        for (int i = 0; i < files.length; i += 2)
            write(dir, files[i], files[i + 1]);
        return dir;
    }

    static void write(Path dir, String path, String content) throws Exception {
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), content);
    }

    /** The mod's folder packed into a jar, as an installation holds it. */
    static Path jar(Path jar) throws Exception {
        // The folder holding the resource /pack.mcmeta is taken as the mod's root; it must be a
        // plain directory for Path.of to accept its URI.
        Path classes = Path.of(Host.class.getResource("/pack.mcmeta").toURI()).getParent();
        try (FileSystem zip = FileSystems.newFileSystem(jar, Map.of("create", "true")); Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                // Each entry is named by its path relative to that folder, so the jar's top level
                // mirrors the folder's top level.
                Path entry = zip.getPath("/").resolve(classes.relativize(file).toString());
                Files.createDirectories(entry.getParent());
                Files.copy(file, entry);
            }
        }
        return jar;
    }

    static void png(Path dir, String path) throws Exception {
        Files.createDirectories(dir.resolve(path).getParent());
        // A 2 by 2 RGB image, all black as created, is enough to be a decodable PNG.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", dir.resolve(path).toFile());
    }
}
