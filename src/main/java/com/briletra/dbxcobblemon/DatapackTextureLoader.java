/*
 * Loads poster images on the client from the datapacks folder of the running singleplayer world
 * and registers each one as a dynamic texture under the pladailyboss namespace.
 * loadTexturesFromDatapacks clears the previous set, then walks every pack directory, its
 * per-species folders and their PNG files, handing each file to loadTexture. loadTexture records
 * the registered locations in LOADED_TEXTURES. hasTexture, getLoadedCount and isInitialized read
 * that shared map and flag, and a scan that stops early leaves the map empty and isInitialized
 * false.
 */
package com.briletra.dbxcobblemon;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.slf4j.Logger;

/**
 * Dynamically loads posters from datapacks
 * Scans: [world]/datapacks/[pack]/assets/pladailyboss/textures/gui/entity_posters/cobblemon/
 */
@OnlyIn(Dist.CLIENT)
public class DatapackTextureLoader {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, ResourceLocation> LOADED_TEXTURES = new ConcurrentHashMap<>();
    private static boolean initialized = false;

    public static void loadTexturesFromDatapacks() {
        Minecraft mc = Minecraft.getInstance();
        // No client level means there is no world to scan; the earlier textures are kept in that
        // case because clear comes after this check.
        if (mc.level == null)
            return;

        // Only the bookkeeping map is cleared; textures registered earlier stay in the texture
        // manager.
        clear();
        LOGGER.info("[DBxCobblemon] Scanning datapacks for Cobblemon boss textures...");

        File datapacksDir = getDatapacksDirectory(mc);
        if (datapacksDir == null || !datapacksDir.exists()) {
            LOGGER.warn("[DBxCobblemon] Datapacks directory not found");
            return;
        }

        LOGGER.info("[DBxCobblemon] Scanning: {}", datapacksDir.getAbsolutePath());

        File[] datapacks = datapacksDir.listFiles();
        if (datapacks == null)
            return;

        // Only folder packs are scanned; zipped packs are plain files and are skipped.
        for (File datapack : datapacks) {
            if (datapack.isDirectory()) {
                scanDatapackAssets(mc, datapack);
            }
        }

        initialized = true;
        LOGGER.info("[DBxCobblemon] Loaded {} textures.", LOADED_TEXTURES.size());
    }

    private static File getDatapacksDirectory(Minecraft mc) {
        // Only the integrated server gives a world path here, so on a multiplayer connection this
        // returns null and no posters are loaded.
        if (mc.getSingleplayerServer() != null) {
            try {
                Path worldPath = mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT);
                return worldPath.resolve("datapacks").toFile();
            } catch (Exception e) {
                LOGGER.error("[DBxCobblemon] Error getting SP datapacks path", e);
            }
        }
        return null;
    }

    private static void scanDatapackAssets(Minecraft mc, File datapackFolder) {
        // Path: datapack/assets/pladailyboss/textures/gui/entity_posters/cobblemon/
        File cobblemonPostersDir = new File(datapackFolder,
                "assets/pladailyboss/textures/gui/entity_posters/cobblemon");
        if (!cobblemonPostersDir.exists() || !cobblemonPostersDir.isDirectory())
            return;

        LOGGER.info("[DBxCobblemon] Found textures in: {}", datapackFolder.getName());

        File[] speciesFolders = cobblemonPostersDir.listFiles(File::isDirectory);
        if (speciesFolders == null)
            return;

        for (File speciesFolder : speciesFolders) {
            // Species folder names are lowercased, so a folder named Pikachu holding
            // pikachu_enabled.png registers
            // pladailyboss:textures/gui/entity_posters/cobblemon/pikachu/pikachu_enabled.png; the
            // file filter matches .png in any case.
            String species = speciesFolder.getName().toLowerCase(); // Enforce lowercase
            File[] pngFiles = speciesFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
            if (pngFiles != null) {
                for (File pngFile : pngFiles) {
                    loadTexture(mc, pngFile, species);
                }
            }
        }
    }

    private static void loadTexture(Minecraft mc, File pngFile, String species) {
        try (FileInputStream inputStream = new FileInputStream(pngFile)) {
            // The file name is kept as is in the target location
            String fileName = pngFile.getName();
            // File names are not lowercased; a name with characters that ResourceLocation rejects,
            // such as uppercase letters, throws in fromNamespaceAndPath and is logged and skipped
            // by the catch.
            String texturePath = "textures/gui/entity_posters/cobblemon/" + species + "/" + fileName;
            ResourceLocation targetLocation = ResourceLocation.fromNamespaceAndPath("pladailyboss", texturePath);

            // The first datapack in listing order wins for a location; later duplicates are
            // skipped before their image is read.
            if (LOADED_TEXTURES.containsKey(targetLocation.toString()))
                return;

            NativeImage image = NativeImage.read(inputStream);
            DynamicTexture dynamicTexture = new DynamicTexture(image);

            mc.getTextureManager().register(targetLocation, dynamicTexture);
            // The map entry is added only after the image has been read and registered, so a file
            // that fails to decode is not counted and a later pack may still supply that location.
            LOADED_TEXTURES.put(targetLocation.toString(), targetLocation);

            LOGGER.info("[DBxCobblemon] ✓ {}", targetLocation);

        } catch (Exception e) {
            LOGGER.error("[DBxCobblemon] Failed: {}", pngFile.getName(), e);
        }
    }

    public static boolean hasTexture(ResourceLocation location) {
        return LOADED_TEXTURES.containsKey(location.toString());
    }

    public static int getLoadedCount() {
        return LOADED_TEXTURES.size();
    }

    public static void clear() {
        LOADED_TEXTURES.clear();
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
