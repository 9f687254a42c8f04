/** Stand-in for Minecraft 1.19.2's MinecraftServer: boots the mods and levels, runs console commands and ticks. */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.EntityCommands;
import net.minecraft.server.commands.WorldCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class MinecraftServer {
    /** Host: the attributes each living entity type got in EntityAttributeCreationEvent. */
    public static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
    private static MinecraftServer current;

    public interface HostCommand {
        void run(MinecraftServer server, CommandSourceStack src, String[] args) throws Exception;
    }

    public final List<Path> modRoots;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** Console words handled by the host itself rather than by Brigadier. */
    public final Map<String, HostCommand> hostCommands = new LinkedHashMap<>();
    /** The verbs of {@code player <name> <verb> ...}: args[0] the name, args[1] the verb. */
    public final Map<String, HostCommand> playerActions = new LinkedHashMap<>();
    /** Every printed line, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private boolean running = true;

    private MinecraftServer(List<Path> modRoots) {
        this.modRoots = modRoots;
    }

    /** DESIGN "Boot": mods, mod-bus events, configs, levels, commands. A server still running is stopped first. */
    public static MinecraftServer boot(Dist dist, Path gameDir) {
        if (current != null) current.stop();
        MinecraftServer s = new MinecraftServer(ModLoader.loadMods(dist));
        current = s;
        for (ForgeRegistry<?> r : ForgeRegistries.ALL) r.clear();
        for (ForgeRegistry<?> r : ForgeRegistries.ALL) ModLoader.postModBus(new RegisterEvent(r));
        ATTRIBUTES.clear();
        // Only the attributes that mods put into ATTRIBUTES exist in this stub, unlike Minecraft,
        // whose DefaultAttributes already holds those of the vanilla living entities.
        ModLoader.postModBus(new EntityAttributeCreationEvent(ATTRIBUTES));
        if (dist == Dist.CLIENT) {
            ModLoader.postModBus(new EntityRenderersEvent.RegisterLayerDefinitions());
            ModLoader.postModBus(new EntityRenderersEvent.RegisterRenderers());
        }
        ModLoader.loadConfigs(gameDir.resolve("config"));
        s.loadLang();

        // These levels are stacks of flat layers, unlike Minecraft, whose overworld, nether and
        // end terrain comes from noise generators; the heights and fixed times match vanilla's
        // dimension types.
        s.addLevel(new ServerLevel(s, Level.f_46428_, new DimensionType(true, false, -64, 384, OptionalLong.empty()),
                layers("bedrock", 1, "stone", 123, "dirt", 3, "grass_block", 1)));
        s.addLevel(new ServerLevel(s, Level.f_46429_, new DimensionType(false, true, 0, 256, OptionalLong.of(18000)),
                layers("bedrock", 1, "netherrack", 63)));
        s.addLevel(new ServerLevel(s, Level.f_46430_, new DimensionType(false, false, 0, 256, OptionalLong.of(6000)),
                layers("end_stone", 64)));
        WorldLoader.loadDimensions(s);

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(s.dispatcher));
        WorldCommands.register(s);
        EntityCommands.register(s);
        s.dispatcher.register(Commands.m_82127_("stop").requires(src -> src.m_6761_(4)).executes(c -> {
            c.getSource().server.stop();
            return 1;
        }));
        s.hostCommands.put("player", MinecraftServer::playerCommand);
        s.playerActions.put("join", (server, src, args) -> server.playerList.join(args[0]));
        s.playerActions.put("leave", (server, src, args) -> server.playerList.leave(server.playerList.byName(args[0])));
        return s;
    }

    /** Flat layers from the bottom up: block name, count, block name, count... */
    private static List<Block> layers(Object... spec) {
        List<Block> out = new ArrayList<>();
        for (int i = 0; i < spec.length; i += 2) {
            Block b = Blocks.byName("minecraft:" + spec[i]);
            for (int n = 0; n < (Integer) spec[i + 1]; n++) out.add(b);
        }
        return out;
    }

    /** {@code player <name> join} or an action of an online player. */
    private static void playerCommand(MinecraftServer server, CommandSourceStack src, String[] args) throws Exception {
        HostCommand action = args.length < 2 ? null : server.playerActions.get(args[1]);
        if (action == null)
            throw new IllegalArgumentException("Usage: player <name> " + String.join("|", server.playerActions.keySet()));
        if (!args[1].equals("join") && server.playerList.byName(args[0]) == null)
            throw new IllegalArgumentException("No player was found");
        action.run(server, src, args);
    }

    private void loadLang() {
        for (Path root : modRoots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : namespaces.toList()) {
                    Path lang = ns.resolve("lang/en_us.json");
                    if (!Files.exists(lang)) continue;
                    try (Reader r = Files.newBufferedReader(lang)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            MutableComponent.LANG.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** Runs one console line as the console (permission 4); a leading / is optional. Errors are printed. */
    public void execute(String line) {
        if (line.endsWith("\t")) { // host: a trailing tab lists the completions, as a terminal's tab key does
            String in = line.substring(0, line.length() - 1).replaceFirst("^\\s*/?", "");
            try {
                print(String.join(" ", dispatcher.getCompletionSuggestions(in, new CommandSourceStack(this, null, 4)).join().getList().stream()
                        .map(com.mojang.brigadier.suggestion.Suggestion::getText).toList()));
            } catch (CommandSyntaxException e) {
                print(e.getMessage());
            }
            return;
        }
        String cmd = line.strip();
        if (cmd.startsWith("/")) cmd = cmd.substring(1);
        if (cmd.isEmpty()) return;
        String[] words = cmd.split(" +");
        HostCommand host = hostCommands.get(words[0]);
        CommandSourceStack console = new CommandSourceStack(this, null, 4);
        try {
            // Words in hostCommands, such as tp or summon, are parsed by hand and never reach the
            // dispatcher, unlike Minecraft, where these vanilla commands are Brigadier nodes in
            // the dispatcher that RegisterCommandsEvent hands to mods.
            if (host != null) host.run(this, console, Arrays.copyOfRange(words, 1, words.length));
            else dispatcher.execute(cmd, console);
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
            if (e.getContext() != null) print(e.getContext());
        } catch (IllegalArgumentException e) {
            print(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            print("An unexpected error occurred trying to execute that command: " + e);
        }
    }

    public void tick() {
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        // Only the END phase is posted in this stub, unlike Forge, which also posts a START phase
        // before the levels tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Posts ServerStoppingEvent once. */
    public void stop() {
        if (!running) return;
        running = false;
        print("Stopping the server");
        // Nothing is saved and no ServerStoppedEvent follows in this stub, unlike Minecraft, which
        // saves players and levels and then posts ServerStoppedEvent.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    public boolean isRunning() {
        return running;
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public Collection<ServerLevel> levels() {
        return levels.values();
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
