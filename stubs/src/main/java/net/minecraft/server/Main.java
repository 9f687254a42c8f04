/** Stand-in for Minecraft 1.19.2's dedicated server Main: boots in the working folder and runs the console at 20 ticks a second. */
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraftforge.api.distmarker.Dist;

public class Main {
    private static final String EOF = new String("EOF");

    public static void main(String[] args) throws InterruptedException {
        runConsole(MinecraftServer.boot(Dist.DEDICATED_SERVER, Path.of("").toAbsolutePath()), () -> {});
    }

    /** Host: each stdin line is run on this (the server) thread before the next tick; EOF or stop ends it. */
    public static void runConsole(MinecraftServer server, Runnable afterTick) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        server.print("Done! For help, type \"player <name> join\" or a command");
        long next = System.nanoTime();
        while (server.isRunning()) {
            for (String l; server.isRunning() && (l = lines.poll()) != null; ) {
                if (l == EOF) server.stop();
                else server.execute(l);
            }
            if (!server.isRunning()) break;
            server.tick();
            afterTick.run();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
    }
}
