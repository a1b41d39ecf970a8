// Stand-in for NeoForge's SecureJar: a mod file's contents, whose root is the jar's top folder.
package cpw.mods.jarhandling;

import java.nio.file.Path;

public interface SecureJar {
    Path getRootPath();
}
