/** Stand-in for Minecraft 1.19.2's summon and kill commands and a player's own use/place/attack/sleep input. */
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityCommands {
    private EntityCommands() {}

    public static void register(MinecraftServer server) {
        server.hostCommands.put("summon", EntityCommands::summon);
        server.hostCommands.put("kill", (s, src, a) -> {
            need(a, 1, "kill <target>");
            Entity e = WorldCommands.target(s, src, a[0]);
            e.m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
            s.print("Killed " + (e instanceof ServerPlayer sp ? sp.name() : e));
        });
        server.playerActions.put("use", (s, src, a) -> use(s, player(s, a), a));
        server.playerActions.put("place", (s, src, a) -> place(s, player(s, a), a));
        server.playerActions.put("attack", (s, src, a) -> attack(s, player(s, a), a));
        server.playerActions.put("sleep", (s, src, a) -> sleep(s, player(s, a)));
    }

    private static void summon(MinecraftServer server, CommandSourceStack src, String[] a) {
        need(a, 4, "summon <entity> <x> <y> <z>");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[0]));
        if (type == null) throw new IllegalArgumentException("Unknown entity: " + a[0]);
        // the console summons into the overworld
        ServerLevel level = src.player != null ? src.player.m_9236_() : server.m_129783_();
        Entity e = type.m_20615_(level);
        // Coordinates are plain numbers here, so ~ and ^ give an error, unlike Minecraft's summon,
        // which takes relative and local positions.
        e.m_7678_(WorldCommands.num(a[1]), WorldCommands.num(a[2]), WorldCommands.num(a[3]), 0, 0);
        level.m_7967_(e);
        server.print("Summoned new " + e);
    }

    private static void use(MinecraftServer server, ServerPlayer p, String[] a) {
        BlockPos pos = pos(a, 2);
        // The event's cancellation is not checked, so the door still toggles, unlike Forge, where
        // a canceled RightClickBlock stops the use.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos));
        BlockState s = p.f_19853_.m_8055_(pos);
        if (DoorBlock.m_52817_(s) && s.m_60734_() instanceof DoorBlock door) {
            boolean open = !s.m_61143_(DoorBlock.f_52727_);
            door.m_153165_(p, p.f_19853_, s, pos, open);
            server.print(p.name() + (open ? " opened" : " closed") + " the door at " + pos.m_123344_());
        }
    }

    private static void place(MinecraftServer server, ServerPlayer p, String[] a) {
        need(a, 6, "player <name> place <x> <y> <z> <block>");
        BlockPos pos = pos(a, 2);
        BlockState state = Blocks.parseState(a[5]);
        WorldCommands.place(p.f_19853_, pos, state);
        // The event is posted after the block is set and a cancellation is ignored, unlike Forge,
        // which undoes the placement when it is canceled.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p));
        server.print(p.name() + " placed " + a[5] + " at " + pos.m_123344_());
    }

    private static void attack(MinecraftServer server, ServerPlayer p, String[] a) {
        need(a, 3, "player <name> attack <entity id>");
        Entity e = p.f_19853_.entityById(Integer.parseInt(a[2]));
        if (e == null || e == p) throw new IllegalArgumentException("No entity " + a[2] + " here");
        boolean hurt = e.m_6469_(DamageSource.playerAttack(p), (float) p.attribute(Attributes.f_22281_));
        server.print(p.name() + " attacked " + e + (hurt ? "" : " (no damage)"));
    }

    private static void sleep(MinecraftServer server, ServerPlayer p) {
        BlockPos bed = p.m_20183_();
        PlayerSleepInBedEvent e = new PlayerSleepInBedEvent(p);
        MinecraftForge.EVENT_BUS.post(e);
        Player.BedSleepingProblem problem = e.getResultStatus();
        if (problem != null) {
            server.print("[" + p.name() + "] " + problem.message);
            return;
        }
        p.startSleeping(bed);
        server.print(p.name() + " is sleeping");
    }

    /** The acting player: MinecraftServer's player command has checked that a[0] names one online. */
    private static ServerPlayer player(MinecraftServer server, String[] a) {
        return server.m_6846_().byName(a[0]);
    }

    private static BlockPos pos(String[] a, int from) {
        need(a, from + 3, "<x> <y> <z>");
        return new BlockPos(WorldCommands.num(a[from]), WorldCommands.num(a[from + 1]), WorldCommands.num(a[from + 2]));
    }


    private static void need(String[] a, int n, String usage) {
        if (a.length < n) throw new IllegalArgumentException("Usage: " + usage);
    }
}
