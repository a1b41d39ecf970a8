/*
 * Client-side NeoForge listener that ties datapack texture loading to the client's connection:
 * joining a world asks DatapackTextureLoader to load textures, and leaving a world clears its
 * cache.
 */
package com.briletra.dbxcobblemon;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "dbxcobblemon", value = Dist.CLIENT)
public class ClientEventHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        LOGGER.info("[DBxCobblemon] Player joined world, loading datapack textures...");

        // Any exception from loading is logged and swallowed, so a failed texture load does not
        // abort the join event.
        try {
            DatapackTextureLoader.loadTexturesFromDatapacks();
        } catch (Exception e) {
            LOGGER.error("[DBxCobblemon] Error loading datapack textures", e);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        LOGGER.info("[DBxCobblemon] Player left world, clearing texture cache...");
        DatapackTextureLoader.clear();
    }
}
