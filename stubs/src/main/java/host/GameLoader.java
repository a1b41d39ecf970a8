// Stand-in for NeoForge's loader: defines the game's classes (Minecraft's, the mods', the game's) itself,
// each passed through the Mixin transformer; the libraries come from the parent loader.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines classes of the listed packages itself from the parent's class bytes run through Mixin;
 * other classes go to the parent.
 */
final class GameLoader extends ClassLoader {
    private static final List<String> GAME = List.of("net.minecraft.", "com.mojang.", "net.neoforged.fml.",
            "net.neoforged.neoforge.", "net.neoforged.neoforgespi.", "net.neoforged.api.", "com.pla.", "com.cobblemon.",
            "com.briletra.", "host.game.");
    private final IMixinTransformer transformer;

    GameLoader(IMixinTransformer transformer) {
        super(Launcher.class.getClassLoader());
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (GAME.stream().noneMatch(name::startsWith))
            return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null)
                return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null)
                    throw new ClassNotFoundException(name);
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
