/** Stand-in for Minecraft 1.19.2's WorldLoader: builds the datapack dimensions (flat generator + dimension_type) of each mod root. */
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;

public final class WorldLoader {
    private WorldLoader() {}

    /** One level per data/<ns>/dimension/<name>.json under the server's mod roots. */
    public static void loadDimensions(MinecraftServer server) {
        List<Path> roots = new ArrayList<>();
        for (Path root : server.modRoots) roots.add(open(root));
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.list(data)) {
                for (Path ns : files.toList()) {
                    Path dims = ns.resolve("dimension");
                    if (!Files.isDirectory(dims)) continue;
                    try (Stream<Path> jsons = Files.list(dims)) {
                        for (Path json : jsons.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String name = json.getFileName().toString().replace(".json", "");
                            String id = ns.getFileName().toString().replace("/", "") + ":" + name;
                            try {
                                server.addLevel(build(server, roots, new ResourceLocation(id), read(json)));
                            } catch (RuntimeException e) {
                                server.print("Dimension " + id + " not loaded: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    private static ServerLevel build(MinecraftServer server, List<Path> roots, ResourceLocation id, JsonObject dim) {
        JsonObject gen = dim.getAsJsonObject("generator");
        if (!"minecraft:flat".equals(gen.get("type").getAsString()))
            throw new IllegalArgumentException("only the flat generator is supported");
        List<Block> layers = new ArrayList<>();
        for (JsonElement e : gen.getAsJsonObject("settings").getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            Block block = Blocks.byName(layer.get("block").getAsString());
            if (block == null) throw new IllegalArgumentException("unknown block " + layer.get("block").getAsString());
            for (int i = layer.get("height").getAsInt(); i > 0; i--) layers.add(block);
        }
        String[] typeId = dim.get("type").getAsString().split(":", 2);
        Path typeFile = null;
        for (Path root : roots) {
            Path p = root.resolve("data/" + typeId[0] + "/dimension_type/" + typeId[1] + ".json");
            if (Files.isRegularFile(p)) typeFile = p;
        }
        if (typeFile == null) throw new IllegalArgumentException("missing dimension type " + dim.get("type").getAsString());
        JsonObject t = read(typeFile);
        DimensionType type = new DimensionType(t.get("has_skylight").getAsBoolean(), t.get("has_ceiling").getAsBoolean(),
                t.get("min_y").getAsInt(), t.get("height").getAsInt(),
                t.has("fixed_time") ? OptionalLong.of(t.get("fixed_time").getAsLong()) : OptionalLong.empty());
        return new ServerLevel(server, ResourceKey.m_135785_(Registry.f_122819_, id), type, layers);
    }

    private static Path open(Path root) {
        if (Files.isDirectory(root)) return root;
        try {
            return FileSystems.newFileSystem(root).getPath("/");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static JsonObject read(Path p) {
        try (Reader r = Files.newBufferedReader(p)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
