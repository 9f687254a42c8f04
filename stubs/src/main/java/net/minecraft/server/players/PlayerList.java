/** Stand-in for Minecraft 1.19.2's PlayerList: the online players; joining and leaving. */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps the online players in a list: join builds an offline-mode player at the overworld spawn
 * and adds it to its level; leave posts Forge's logout event, then removes and discards the
 * player.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Host: a new player (offline-mode id from the name) at the overworld spawn. */
    public ServerPlayer join(String name) {
        if (byName(name) != null) throw new IllegalArgumentException(name + " is already online");
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(id, name));
        BlockPos spawn = level.m_220360_();
        p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        level.m_7967_(p);
        players.add(p);
        server.print(name + " joined the game");
        return p;
    }

    /** Host: the player logs out and leaves its level. */
    public void leave(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.remove(p);
        p.m_146870_();
        server.print(p.m_36316_().getName() + " left the game");
    }

    @Nullable
    public ServerPlayer byName(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
}
