/*
 * Defines the mod's one config value, the boss unlock mode, stored as general.unlock_mode with
 * DEFEAT as the default. The static block builds the spec and the Config holder together. SPEC is
 * registered as the common config by the mod class, and CONFIG.UNLOCK_MODE is read whenever a
 * boss's availability is checked.
 */
package com.briletra.dbxcobblemon;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class DBxCobblemonConfig {

    public static final ModConfigSpec SPEC;
    public static final Config CONFIG;

    static {
        final Pair<Config, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Config::new);
        SPEC = specPair.getRight();
        CONFIG = specPair.getLeft();
    }

    public static class Config {
        public final ModConfigSpec.EnumValue<UnlockMode> UNLOCK_MODE;

        public Config(ModConfigSpec.Builder builder) {
            // push and pop must stay paired, or later values would be placed inside the general
            // section.
            builder.push("general");
            UNLOCK_MODE = builder.comment(
                    "How should Cobblemon bosses be unlocked?",
                    "DEFEAT: Unlock after defeating the Pok\u00e9mon (Default)",
                    "SEEN: Unlock after seeing/encountering the Pok\u00e9mon in the wild"
            ).defineEnum("unlock_mode", UnlockMode.DEFEAT);
            builder.pop();
        }
    }

    public enum UnlockMode {
        DEFEAT,
        SEEN
    }
}
