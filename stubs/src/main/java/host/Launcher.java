// Stand-in for NeoForge's loader: starts the real Mixin library on the mixin configs that the mods'
// descriptors name, then runs the game (host.game.Game) from a class loader that applies the mixins.
package host;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    static ClassLoader game;
    private static IMixinTransformer transformer;

    /** Arguments: the game folder, and the world's name under saves/ (else the first world there). */
    public static void main(String[] args) throws Exception {
        game = new GameLoader(transformer());
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("host.game.Game", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Mixin starts once a process; each run of the game gets a new class loader. */
    private static synchronized IMixinTransformer transformer() throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (URL descriptor : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (Reader reader = new InputStreamReader(descriptor.openStream(), StandardCharsets.UTF_8)) {
                    List<UnmodifiableConfig> mixins = new TomlParser().parse(reader).getOrElse("mixins", List.of());
                    mixins.forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
                }
            }
            transformer = HostMixinService.transformerFactory().createTransformer();
        }
        return transformer;
    }
}
