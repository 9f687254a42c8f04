/** Stand-in for Minecraft 1.19.2's vanilla world commands (tp, time, weather, gamemode, setblock, fill) on the host console. */
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class WorldCommands {
    private WorldCommands() {}

    public static void register(MinecraftServer server) {
        server.hostCommands.put("tp", WorldCommands::tp);
        server.hostCommands.put("time", WorldCommands::time);
        server.hostCommands.put("weather", WorldCommands::weather);
        server.hostCommands.put("gamemode", WorldCommands::gamemode);
        server.hostCommands.put("setblock", WorldCommands::setblock);
        server.hostCommands.put("fill", WorldCommands::fill);
    }

    private static void tp(MinecraftServer server, CommandSourceStack src, String[] a) throws Exception {
        // Coordinates are plain numbers, so ~ and ^ give an error, unlike Minecraft's tp, which
        // takes relative and local positions.
        need(a.length == 4 || a.length == 6 || a.length == 7, "tp <player> <x> <y> <z> [<yaw> <pitch> [<dimension>]]");
        Entity e = target(server, src, a[0]);
        double x = num(a[1]), y = num(a[2]), z = num(a[3]);
        float yaw = a.length >= 6 ? (float) num(a[4]) : e.m_146908_();
        float pitch = a.length >= 6 ? (float) num(a[5]) : e.m_146909_();
        // host: a dimension id (as vanilla's "execute in <dimension> run tp") moves a player to that level
        ServerLevel to = a.length < 7 ? null : server.levels().stream()
                .filter(l -> l.m_46472_().m_135782_().toString().equals(a[6])).findFirst().orElse(null);
        if (a.length == 7 && (to == null || !(e instanceof ServerPlayer)))
            throw new IllegalArgumentException("Unknown dimension or not a player: " + a[6]);
        if (to != null) ((ServerPlayer) e).m_8999_(to, x, y, z, yaw, pitch);
        else e.m_7678_(x, y, z, yaw, pitch);
        server.print("Teleported " + a[0] + " to " + x + ", " + y + ", " + z);
    }

    private static void time(MinecraftServer server, CommandSourceStack src, String[] a) {
        need(a.length == 2 && a[0].equals("set"), "time set day|night|<ticks>");
        long t = switch (a[1]) {
            case "day" -> 1000;
            case "night" -> 13000;
            default -> (long) num(a[1]);
        };
        for (ServerLevel l : server.levels()) l.setDayTime(t);
        server.print("Set the time to " + t);
    }

    private static void weather(MinecraftServer server, CommandSourceStack src, String[] a) {
        // Rain and a duration are not accepted, unlike Minecraft's weather command, which takes
        // clear, rain or thunder with an optional duration.
        need(a.length == 1 && (a[0].equals("clear") || a[0].equals("thunder")), "weather clear|thunder");
        for (ServerLevel l : server.levels()) l.setThundering(a[0].equals("thunder"));
        server.print("Set the weather to " + a[0]);
    }

    private static void gamemode(MinecraftServer server, CommandSourceStack src, String[] a) throws Exception {
        // The target is required here, unlike Minecraft's gamemode, which applies to the source's
        // own player when it is left out.
        need(a.length == 2, "gamemode survival|creative|adventure|spectator <player>");
        if (!(target(server, src, a[1]) instanceof ServerPlayer p)) throw new IllegalArgumentException("Not a player: " + a[1]);
        p.setGameMode(a[0]);
        server.print("Set " + a[1] + "'s game mode to " + a[0]);
    }

    private static void setblock(MinecraftServer server, CommandSourceStack src, String[] a) {
        need(a.length == 4, "setblock <x> <y> <z> <block>[<props>]");
        BlockPos pos = new BlockPos(num(a[0]), num(a[1]), num(a[2]));
        ServerLevel level = server.m_129783_();
        if (!place(level, pos, Blocks.parseState(a[3]))) throw new IllegalArgumentException("Could not set the block");
        server.print("Changed the block at " + pos.m_123344_());
    }

    private static void fill(MinecraftServer server, CommandSourceStack src, String[] a) {
        need(a.length == 7, "fill <x1> <y1> <z1> <x2> <y2> <z2> <block>[<props>]");
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) c[i] = (int) num(a[i]);
        BlockState state = Blocks.parseState(a[6]);
        long volume = (long) (Math.abs(c[3] - c[0]) + 1) * (Math.abs(c[4] - c[1]) + 1) * (Math.abs(c[5] - c[2]) + 1);
        if (volume > 32768) throw new IllegalArgumentException("Too many blocks in the specified area (maximum 32768, specified " + volume + ")");
        ServerLevel level = server.m_129783_();
        int n = 0;
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++)
                    if (place(level, new BlockPos(x, y, z), state)) n++;
        server.print("Successfully filled " + n + " block(s)");
    }

    /** Sets the state; a door's lower half brings its upper half, as placing a door does. */
    static boolean place(Level level, BlockPos pos, BlockState state) {
        boolean changed = level.m_46597_(pos, state);
        if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
            // Minecraft's setblock and fill set only the given state; this stub adds the upper
            // half itself.
            changed |= level.m_46597_(pos.m_7494_(), state.setValue(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        }
        return changed;
    }

    /** A player by name, {@code @s} (the source's player) or an entity id. */
    static Entity target(MinecraftServer server, CommandSourceStack src, String name) throws Exception {
        // Selectors other than @s, such as @p or @e, are not accepted, unlike Minecraft; numeric
        // entity ids are taken instead, which vanilla commands do not accept.
        if (name.equals("@s")) return src.m_81375_();
        ServerPlayer p = server.m_6846_().byName(name);
        if (p != null) return p;
        if (name.matches("-?\\d+")) {
            for (ServerLevel l : server.levels()) {
                Entity e = l.entityById(Integer.parseInt(name));
                if (e != null) return e;
            }
        }
        throw new IllegalArgumentException("No entity was found: " + name);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Expected a number: " + s);
        }
    }

    private static void need(boolean ok, String usage) {
        if (!ok) throw new IllegalArgumentException("Usage: " + usage);
    }
}
