// Stand-in for NeoForge's ModConfigSpec: config values defined by a mod and read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Supports only enum values, each read from the parsed TOML by the path pushed when it was
 * defined.
 */
public class ModConfigSpec {
    private final List<EnumValue<?>> values;

    private ModConfigSpec(List<EnumValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            UnmodifiableConfig config = new TomlParser().parse(reader);
            values.forEach(value -> value.loaded = config.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<EnumValue<?>> values = new ArrayList<>();

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T configObject = consumer.apply(this);
            return Pair.of(configObject, new ModConfigSpec(values));
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comments only go into files the loader writes, and this host writes none. */
        public Builder comment(String... comment) {
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            EnumValue<V> value = new EnumValue<>(fullPath, defaultValue);
            values.add(value);
            return value;
        }
    }

    public static class EnumValue<T extends Enum<T>> {
        private final List<String> path;
        private final T defaultValue;
        private Object loaded;

        private EnumValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /** The value read from the file, or the default when it is missing or no constant's name. */
        public T get() {
            // Before load the stored value is null and this returns the default, while NeoForge
            // throws until its config is loaded.
            try {
                return Enum.valueOf(defaultValue.getDeclaringClass(), String.valueOf(loaded).toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
    }
}
