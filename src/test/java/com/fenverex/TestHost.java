package com.fenverex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

/** Boots the stand-in host the way the server main does, in a fresh game folder, and drives it. */
public final class TestHost {
    public final MinecraftServer server;

    private TestHost(MinecraftServer server) {
        this.server = server;
    }

    /** A server in a new folder; {@code commonToml}, when given, becomes config/the_arrival-common.toml. */
    public static TestHost boot(Dist dist, String commonToml, String clientToml) {
        try {
            Path dir = Files.createTempDirectory("arrival");
            Files.createDirectories(dir.resolve("config"));
            if (commonToml != null) Files.writeString(dir.resolve("config/the_arrival-common.toml"), commonToml);
            if (clientToml != null) Files.writeString(dir.resolve("config/the_arrival-client.toml"), clientToml);
            return new TestHost(MinecraftServer.boot(dist, dir));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static TestHost server() {
        return boot(Dist.DEDICATED_SERVER, null, null);
    }

    /** Runs console lines and returns what they and nothing else printed. */
    public List<String> run(String... lines) {
        int from = server.log.size();
        for (String l : lines) server.execute(l);
        return List.copyOf(server.log.subList(from, server.log.size()));
    }

    /** Advances the server and returns what it printed meanwhile. */
    public List<String> ticks(int n) {
        int from = server.log.size();
        for (int i = 0; i < n; i++) server.tick();
        return List.copyOf(server.log.subList(from, server.log.size()));
    }

    public ServerPlayer join(String name) {
        run("player " + name + " join");
        return server.m_6846_().byName(name);
    }
}
