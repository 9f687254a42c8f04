/** Stand-in for Minecraft 1.19.2's WorldLoader: builds the datapack dimensions (flat generator + dimension_type) of each mod root. */
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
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
        for (Path root : server.modRoots) {
            for (Path ns : list(root.resolve("data"))) {
                for (Path json : list(ns.resolve("dimension"))) {
                    String name = json.getFileName().toString().replace(".json", "");
                    ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), name);
                    server.addLevel(build(server, id, read(json)));
                }
            }
        }
    }

    private static ServerLevel build(MinecraftServer server, ResourceLocation id, JsonObject dim) {
        List<Block> layers = new ArrayList<>();
        // Only a flat generator's layers are read, unlike Minecraft, which also accepts noise and
        // other generator types for datapack dimensions.
        for (JsonElement e : dim.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            Block block = Blocks.byName(layer.get("block").getAsString());
            if (block == null) throw new IllegalArgumentException("unknown block " + layer.get("block").getAsString());
            for (int i = layer.get("height").getAsInt(); i > 0; i--) layers.add(block);
        }
        String[] typeId = dim.get("type").getAsString().split(":", 2);
        JsonObject t = null;
        for (Path root : server.modRoots) {
            Path p = root.resolve("data/" + typeId[0] + "/dimension_type/" + typeId[1] + ".json");
            if (Files.isRegularFile(p)) t = read(p);
        }
        if (t == null) throw new IllegalArgumentException("missing dimension type " + dim.get("type").getAsString());
        // Only these fields are read and the rest are ignored, unlike Minecraft, whose
        // dimension_type codec also requires fields such as ultrawarm and ambient_light.
        DimensionType type = new DimensionType(t.get("has_skylight").getAsBoolean(), t.get("has_ceiling").getAsBoolean(),
                t.get("min_y").getAsInt(), t.get("height").getAsInt(),
                t.has("fixed_time") ? OptionalLong.of(t.get("fixed_time").getAsLong()) : OptionalLong.empty());
        return new ServerLevel(server, ResourceKey.m_135785_(Registry.f_122819_, id), type, layers);
    }

    /** The entries of a folder in name order; none when it is absent. */
    private static List<Path> list(Path dir) {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> entries = Files.list(dir)) {
            return entries.sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(Path p) {
        try (Reader r = Files.newBufferedReader(p)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
