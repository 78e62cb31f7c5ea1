// Stand-in de Minecraft: los assets/ del classpath y luego cada carpeta de resourcepacks/ como un pack, los posteriores encima.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class ResourceManager {

    private final List<Path> packs = new ArrayList<>(); // carpetas assets/, de abajo arriba

    public ResourceManager(Path resourcePacks) {
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {}
                }
                packs.add(Path.of(uri));
            }
            if (Files.isDirectory(resourcePacks)) {
                try (Stream<Path> dirs = Files.list(resourcePacks)) {
                    // Each entry is taken as a folder pack, whereas the game also reads zip packs
                    // and orders packs by its pack list rather than by name.
                    dirs.sorted().map(dir -> dir.resolve("assets")).forEach(packs::add);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Resource> getResourceStack(Identifier id) {
        return packs.stream().map(pack -> pack.resolve(id.getNamespace()).resolve(id.getPath()))
                .filter(Files::isRegularFile).map(Resource::new).toList();
    }

    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> out = new LinkedHashMap<>();
        for (Path pack : packs) {
            for (Path namespace : list(pack)) {
                String ns = namespace.getFileName().toString().replace("/", "");
                // Only the direct children of the folder are listed, while the game's
                // listResources also descends into subfolders.
                for (Path file : list(namespace.resolve(path))) {
                    Identifier id = Identifier.fromNamespaceAndPath(ns, namespace.relativize(file).toString());
                    if (Files.isRegularFile(file) && filter.test(id)) out.put(id, new Resource(file));
                }
            }
        }
        return out;
    }

    private static List<Path> list(Path dir) {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
