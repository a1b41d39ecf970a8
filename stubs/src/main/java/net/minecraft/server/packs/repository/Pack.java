// Stand-in for Minecraft's Pack: a data or resource pack whose root holds pack.mcmeta.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public record Pack(PackLocationInfo location, Path root) {
    public enum Position {
        TOP
    }

    /** Null when the root has no readable pack.mcmeta. */
    public static Pack readMetaAndCreate(PackLocationInfo location, PathPackResources.PathResourcesSupplier resources,
                                         PackType type, PackSelectionConfig selection) {
        try (Reader meta = Files.newBufferedReader(resources.root().resolve("pack.mcmeta"))) {
            // pack_format is read but not compared, and type and selection are ignored, while
            // Minecraft also records whether the pack is compatible.
            JsonParser.parseReader(meta).getAsJsonObject().getAsJsonObject("pack").get("pack_format").getAsInt();
            return new Pack(location, resources.root());
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return location.id();
    }
}
