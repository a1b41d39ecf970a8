// Stand-in for NeoForge's ModList: the loaded mods and the files they came from.
package net.neoforged.fml;

import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static ModList instance;
    private final Map<String, IModFileInfo> mods;

    public ModList(Map<String, IModFileInfo> mods) {
        this.mods = mods;
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        return mods.get(modId);
    }
}
