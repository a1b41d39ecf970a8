/*
 * Adds the mod's own jar as a built-in pack, so its data and assets load like a datapack and a
 * resource pack. NeoForge fires AddPackFindersEvent on the mod bus once per pack type.
 * onAddPackFinders resolves the jar root and calls registerPack for server data or for client
 * resources, giving each its own pack ID, and ignores any other type. registerPack builds the pack
 * from that root and adds it as a repository source only if a pack could be created.
 */
package com.briletra.dbxcobblemon;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;

import org.slf4j.Logger;

/**
 * Registers DBxCobblemon as a datapack to inject resources
 */
@EventBusSubscriber(modid = DBxCobblemonMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class ModDatapackRegistration {

    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        LOGGER.info("[DBxCobblemon] AddPackFindersEvent triggered for pack type: {}", event.getPackType());

        // A null mod file ends registration for this pack type only; the handler returns without
        // throwing.
        IModFileInfo modFile = ModList.get().getModFileById(DBxCobblemonMod.MOD_ID);

        if (modFile == null) {
            LOGGER.error("[DBxCobblemon] Could not find mod file for pack registration!");
            return;
        }

        // The whole mod file is the pack root, so pack.mcmeta and the assets and data folders must
        // sit at its top level. The root is read inside the jar, not the jar file itself.
        Path modPath = modFile.getFile().getSecureJar().getRootPath();
        LOGGER.info("[DBxCobblemon] Mod path: {}", modPath);

        if (event.getPackType() == PackType.SERVER_DATA) {
            registerPack(event, modPath, PackType.SERVER_DATA, "dbxcobblemon:data", "DBxCobblemon Data");
        } else if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            registerPack(event, modPath, PackType.CLIENT_RESOURCES, "dbxcobblemon:resources", "DBxCobblemon Resources");
        }
    }

    private static void registerPack(AddPackFindersEvent event, Path modPath, PackType packType, String packId,
                                     String displayName) {
        LOGGER.info("[DBxCobblemon] Attempting to register {} pack...", packType);

        try {
            var locationInfo = new PackLocationInfo(
                    packId,
                    Component.literal(displayName),
                    PackSource.BUILT_IN,
                    Optional.empty()
            );

            var resourcesSupplier = new PathPackResources.PathResourcesSupplier(modPath);

            // Required means the pack is always enabled and cannot be turned off in pack
            // selection; TOP places it above the other packs by default, so its files take
            // priority, and false lets its position be changed.
            var selectionConfig = new PackSelectionConfig(true, Pack.Position.TOP, false);

            // readMetaAndCreate returns null when it cannot read the pack metadata at the root,
            // and that case is handled below rather than thrown.
            var pack = Pack.readMetaAndCreate(
                    locationInfo,
                    resourcesSupplier,
                    packType,
                    selectionConfig
            );

            if (pack != null) {
                // The source hands the same prebuilt pack to every repository scan.
                event.addRepositorySource(consumer -> consumer.accept(pack));
                LOGGER.info("[DBxCobblemon] ✓ {} pack registered successfully!", packType);
            } else {
                LOGGER.warn(
                        "[DBxCobblemon] Failed to create {} pack - Pack.readMetaAndCreate returned null", packType);
                LOGGER.warn("[DBxCobblemon] Make sure pack.mcmeta exists in src/main/resources/");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failure here does not propagate out of the
            // event handler.
            LOGGER.error("[DBxCobblemon] Error registering {} pack: {}", packType, e.getMessage());
            e.printStackTrace();
        }
    }
}
