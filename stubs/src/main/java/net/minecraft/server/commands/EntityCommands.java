/** Stand-in for Minecraft 1.19.2's summon and kill commands and a player's own use/place/attack/sleep input. */
package net.minecraft.server.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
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
            if (e instanceof LivingEntity) e.m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
            else e.m_146870_();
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
        ServerLevel level = server.m_129783_();
        try {
            level = src.m_81375_().m_9236_();
        } catch (CommandSyntaxException notAPlayer) {
            // the console summons into the overworld
        }
        Entity e = type.m_20615_(level);
        if (e == null) throw new IllegalArgumentException("Unable to summon entity");
        e.m_7678_(num(a[1]), num(a[2]), num(a[3]), 0, 0);
        level.m_7967_(e);
        server.print("Summoned new " + e);
    }

    private static void use(MinecraftServer server, ServerPlayer p, String[] a) {
        BlockPos pos = pos(a, 2);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos))) return;
        BlockState s = p.f_19853_.m_8055_(pos);
        if (DoorBlock.m_52817_(s) && s.m_60734_() instanceof DoorBlock door) {
            boolean open = !s.m_61143_(DoorBlock.f_52727_);
            door.m_153165_(p, p.f_19853_, s, pos, open);
            p.m_6674_(InteractionHand.MAIN_HAND);
            server.print(p.name() + (open ? " opened" : " closed") + " the door at " + pos.m_123344_());
        }
    }

    private static void place(MinecraftServer server, ServerPlayer p, String[] a) {
        need(a, 6, "player <name> place <x> <y> <z> <block>");
        BlockPos pos = pos(a, 2);
        BlockState state = Blocks.parseState(a[5]);
        if (state == null) throw new IllegalArgumentException("Unknown block: " + a[5]);
        BlockState old = p.f_19853_.m_8055_(pos);
        p.f_19853_.m_46597_(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p, p.f_19853_, pos, state))) {
            p.f_19853_.m_46597_(pos, old);
            return;
        }
        // a door brings its upper half, as placing a door item does
        if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER)
            p.f_19853_.m_46597_(pos.m_7494_(), state.setValue(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        p.m_6674_(InteractionHand.MAIN_HAND);
        server.print(p.name() + " placed " + a[5] + " at " + pos.m_123344_());
    }

    private static void attack(MinecraftServer server, ServerPlayer p, String[] a) {
        need(a, 3, "player <name> attack <entity id>");
        Entity e = p.f_19853_.entityById(Integer.parseInt(a[2]));
        if (e == null || e == p) throw new IllegalArgumentException("No entity " + a[2] + " here");
        p.m_6674_(InteractionHand.MAIN_HAND);
        boolean hurt = e.m_6469_(DamageSource.playerAttack(p), (float) p.attribute(Attributes.f_22281_));
        server.print(p.name() + " attacked " + e + (hurt ? "" : " (no damage)"));
    }

    private static void sleep(MinecraftServer server, ServerPlayer p) {
        BlockPos bed = p.m_20183_();
        PlayerSleepInBedEvent e = new PlayerSleepInBedEvent(p, bed);
        MinecraftForge.EVENT_BUS.post(e);
        Player.BedSleepingProblem problem = e.getResultStatus();
        if (problem != null) {
            server.print("[" + p.name() + "] " + problem.message);
            return;
        }
        p.startSleeping(bed);
        server.print(p.name() + " is sleeping");
    }

    private static ServerPlayer player(MinecraftServer server, String[] a) {
        ServerPlayer p = server.m_6846_().byName(a[0]);
        if (p == null) throw new IllegalArgumentException("No player named " + a[0]);
        return p;
    }

    private static BlockPos pos(String[] a, int from) {
        need(a, from + 3, "<x> <y> <z>");
        return new BlockPos((int) Math.floor(num(a[from])), (int) Math.floor(num(a[from + 1])), (int) Math.floor(num(a[from + 2])));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Expected a number: " + s);
        }
    }

    private static void need(String[] a, int n, String usage) {
        if (a.length < n) throw new IllegalArgumentException("Usage: " + usage);
    }
}
