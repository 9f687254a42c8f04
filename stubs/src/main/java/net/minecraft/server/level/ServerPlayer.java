/** Stand-in for Minecraft 1.19.2's ServerPlayer: connection, game mode, level changes, sleeping, death and respawn. */
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    /** host: "survival", "creative", "adventure" or "spectator". */
    private String gameMode = "survival";
    /** host: entities this player currently receives (kept by ChunkMap). */
    public final Set<Entity> tracked = new LinkedHashSet<>();
    @Nullable private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    public String name() {
        return m_36316_().getName();
    }

    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    @Override
    public boolean m_5833_() {
        return gameMode.equals("spectator");
    }

    @Override
    public boolean m_7500_() {
        return gameMode.equals("creative");
    }

    /** host: the gamemode command; spectators fly through blocks. */
    public void setGameMode(String mode) {
        if (!Set.of("survival", "creative", "adventure", "spectator").contains(mode))
            throw new IllegalArgumentException("Unknown game mode: " + mode);
        gameMode = mode;
        f_19794_ = m_5833_();
        m_20242_(m_5833_());
        if (m_5833_()) m_20256_(Vec3.f_82478_);
    }

    @Nullable
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** host: into bed at the feet; the bed becomes the respawn point, as vanilla's. */
    public void startSleeping(BlockPos bed) {
        sleeping = true;
        respawnPosition = bed;
    }

    /** host: out of bed. */
    private void stopSleeping() {
        sleeping = false;
    }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        stopSleeping();
        super.m_7678_(x, y, z, yaw, pitch);
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        Level from = f_19853_;
        m_7678_(x, y, z, yRot, xRot);
        if (level == from) return;
        from.entities().remove(this);
        level.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return (m_7500_() || m_5833_()) && source != DamageSource.f_19317_;
    }

    @Override
    protected void die(DamageSource source) {
        super.die(source);
        stopSleeping();
        f_8924_.print(name() + " died (" + source.msgId + ")");
    }

    /** The client's respawn click, 20 ticks after death: back at the respawn point or the overworld spawn. */
    @Override
    protected void onDeathDone() {
        // The same player object is healed and moved in this stub, unlike Minecraft, where
        // PlayerList.respawn puts a new ServerPlayer in place of the dead one.
        deathTime = -1;
        effects.clear();
        f_19789_ = 0;
        setHealth(Float.MAX_VALUE);
        m_20256_(Vec3.f_82478_);
        ServerLevel overworld = f_8924_.m_129783_();
        // The respawn point is always used in the overworld and without checking for a bed there,
        // unlike Minecraft, which keeps its dimension and falls back to world spawn when the bed
        // is gone.
        BlockPos at = respawnPosition != null ? respawnPosition : overworld.m_220360_();
        if (f_19853_ != overworld) {
            f_19853_.entities().remove(this);
            overworld.m_7967_(this);
        }
        m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        f_8924_.print(name() + " respawned");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + name() + "]";
    }
}
