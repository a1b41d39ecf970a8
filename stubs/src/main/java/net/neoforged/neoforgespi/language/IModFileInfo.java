// Stand-in for NeoForge's IModFileInfo: the file a mod was loaded from.
package net.neoforged.neoforgespi.language;

import cpw.mods.jarhandling.SecureJar;

import java.nio.file.Path;

public interface IModFileInfo {
    IModFile getFile();

    interface IModFile {
        Path getFilePath();

        SecureJar getSecureJar();
    }
}
