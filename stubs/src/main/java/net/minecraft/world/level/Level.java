/** Stand-in for Minecraft 1.19.2's Level: blocks in a map over flat layers, time, weather and the entity list. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    private final ResourceKey<Level> key;
    private final DimensionType type;
    /** Host: the flat generator, bottom layer first at the minimum y. */
    protected final List<Block> layers = new ArrayList<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private int top = Integer.MIN_VALUE;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    public long dayTime;
    private boolean thundering;
    public Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> key, DimensionType type, boolean clientSide) {
        this.key = key;
        this.type = type;
        this.f_46443_ = clientSide;
        this.dayTime = type.fixedTime().orElse(0);
    }

    // ---- blocks ----

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        if (s != null) return s;
        int i = pos.m_123342_() - m_141937_();
        return (i >= 0 && i < layers.size() ? layers.get(i) : Blocks.AIR).m_49966_();
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (!m_46749_(pos) || m_8055_(pos).equals(state)) return false;
        blocks.put(pos.m_121878_(), state);
        if (!state.m_60795_()) top = Math.max(top, pos.m_123342_());
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean moving) { return m_46597_(pos, Blocks.AIR.m_49966_()); }

    @Override public int m_141937_() { return type.minY(); }

    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_141937_() + type.height();
    }

    @Override public boolean m_7232_(int chunkX, int chunkZ) { return true; }

    /** The y of the first free block above the highest block that stops motion (optionally ignoring leaves). */
    @Override public int m_6924_(Heightmap.Types kind, int x, int z) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = highest(); y >= m_141937_(); y--) {
            BlockState s = m_8055_(m.m_122178_(x, y, z));
            boolean stops = !s.m_60812_(this, m).m_83281_() || !s.m_60819_().m_76178_();
            if (stops && (kind == Heightmap.Types.MOTION_BLOCKING || !s.m_204336_(BlockTags.f_13035_))) return y + 1;
        }
        return m_141937_();
    }

    /** The highest y that may hold anything but air. */
    private int highest() {
        return Math.min(Math.max(top, m_141937_() + layers.size() - 1), m_141937_() + type.height() - 1);
    }

    /** Open sky: the dimension has sky light and no solid-render block stands at or above the position. */
    @Override public boolean m_45527_(BlockPos pos) {
        if (!type.f_223549_()) return false;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = Math.max(pos.m_123342_(), m_141937_()); y <= highest(); y++) {
            if (m_8055_(m.m_122178_(pos.m_123341_(), y, pos.m_123343_())).m_60804_(this, m)) return false;
        }
        return true;
    }

    /** Sky light is 15 under open sky and 0 elsewhere; there is no block light. */
    @Override public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && m_45527_(pos) ? 15 : 0;
    }

    /** Sea level: the top generator layer (63 in the overworld). */
    @Override public int m_5736_() { return m_141937_() + Math.max(0, layers.size() - 1); }

    public BlockPos m_220360_() { return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

    // ---- dimension, time, weather ----

    @Override public DimensionType m_6042_() { return type; }

    public ResourceKey<Level> m_46472_() { return key; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public boolean m_46470_() { return thundering; }

    @Override public Difficulty m_46791_() { return difficulty; }

    public void setDayTime(long t) { dayTime = t; }

    public void setThundering(boolean t) { thundering = t; }

    // ---- entities ----

    /** Host: the live entity list. */
    public List<Entity> entities() { return entities; }

    @Nullable public Entity entityById(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    @Override public boolean m_7967_(Entity e) {
        e.f_19853_ = this;
        entities.add(e);
        return true;
    }

    /** The nearest player who is not a spectator, within the distance. */
    @Override @Nullable public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestD = distance * distance;
        for (Entity e : entities) {
            if (e instanceof Player p && !p.m_5833_() && !p.m_213877_() && p.m_20280_(from) < bestD) {
                best = p;
                bestD = p.m_20280_(from);
            }
        }
        return best;
    }

    @Override @Nullable public Player m_46003_(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }

    /** Host: one tick: time advances, live entities tick, removed or departed ones leave. */
    public void tick() {
        gameTime++;
        if (type.fixedTime().isEmpty()) dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.m_213877_() && e.f_19853_ == this) e.m_8119_();
        }
        entities.removeIf(e -> e.m_213877_() || e.f_19853_ != this);
    }
}
