/** Stand-in for Minecraft 1.19.2's client Main: singleplayer in the working folder, local player Dev, the server's console, a frame per tick. */
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = MinecraftServer.boot(Dist.CLIENT, Path.of("").toAbsolutePath());
        Minecraft mc = Minecraft.start(server, "Dev");
        net.minecraft.server.Main.runConsole(server, mc::frame);
    }
}
