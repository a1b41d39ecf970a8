// Stand-in for NeoForge's IModFileInfo: the file a mod was loaded from.
package net.neoforged.neoforgespi.language;

import cpw.mods.jarhandling.SecureJar;

public interface IModFileInfo {
    IModFile getFile();

    interface IModFile {
        SecureJar getSecureJar();
    }
}
