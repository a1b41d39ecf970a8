// Stand-in for Minecraft's server: one world folder, its data and its commands.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final ResourceManager resourceManager;
    /**
     * The command table starts empty here, while Minecraft registers its own commands in it.
     */
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldPath, ResourceManager resourceManager) {
        this.worldPath = worldPath;
        this.resourceManager = resourceManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }
}
