// Stand-in for Minecraft's ResourceManager: the files of a stack of packs of one type, later packs on top.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

public class ResourceManager {
    private final PackType type;
    private final List<Pack> packs;

    public ResourceManager(PackType type, List<Pack> packs) {
        this.type = type;
        this.packs = packs;
    }

    /** The file from the top pack that has it. */
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).root().resolve(type.directory).resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(file))
                return Optional.of(new Resource(file));
        }
        return Optional.empty();
    }

    /** Every file under <namespace>/<path>/ in any namespace that the filter accepts, from the top pack that has it. */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new HashMap<>();
        for (Pack pack : packs) {
            Path typeRoot = pack.root().resolve(type.directory);
            if (!Files.isDirectory(typeRoot))
                continue;
            try (Stream<Path> namespaces = Files.list(typeRoot)) {
                for (Path namespace : namespaces.toList()) {
                    if (!Files.isDirectory(namespace.resolve(path)))
                        continue;
                    try (Stream<Path> files = Files.walk(namespace.resolve(path))) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            // A file whose name is not a valid location is skipped without a word
                            // here, while Minecraft logs it.
                            ResourceLocation location = ResourceLocation.tryParse(namespace.getFileName() + ":"
                                    + namespace.relativize(file).toString().replace('\\', '/'));
                            if (location != null && filter.test(location))
                                found.put(location, new Resource(file));
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
