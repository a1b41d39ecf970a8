// Stand-in for Minecraft's client: its level, its resource packs, its textures and its integrated server.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

/**
 * getInstance gives the last client built, or null before any, while Minecraft's client is made
 * once at startup.
 */
public class Minecraft {
    private static Minecraft instance;
    public Level level;
    private final ResourceManager resourceManager;
    private final MinecraftServer singleplayerServer;
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(ResourceManager resourceManager, MinecraftServer singleplayerServer) {
        this.resourceManager = resourceManager;
        this.singleplayerServer = singleplayerServer;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
