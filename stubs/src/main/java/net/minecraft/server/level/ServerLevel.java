/** Stand-in for Minecraft 1.19.2's ServerLevel: a level on the server, with its players and particle sending. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    public final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> key, DimensionType type, List<Block> layers) {
        super(key, type, false);
        this.server = server;
        this.layers.addAll(layers);
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** Sends particles to one player in this level within 32 blocks (512 when forced); printed. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer p, T type, boolean force, double x, double y, double z,
                                                       int count, double dx, double dy, double dz, double speed) {
        double ex = p.m_20185_() - x, ey = p.m_20186_() - y, ez = p.m_20189_() - z;
        double r = force ? 512 : 32;
        if (p.m_9236_() != this || ex * ex + ey * ey + ez * ez > r * r) return false;
        // Sending only prints a line in this stub; Minecraft sends the player a particle packet.
        server.print(String.format(Locale.ROOT, "[%s] particle %s %.2f %.2f %.2f count %d", p.m_36316_().getName(), type, x, y, z, count));
        return true;
    }

    @Override public void tick() {
        super.tick();
        ChunkMap.update(this);
    }
}
