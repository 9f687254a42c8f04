/** Stand-in for Forge's ServerStoppingEvent: posted on the FORGE bus when the server stops. */
package net.minecraftforge.event.server;

public class ServerStoppingEvent extends ServerLifecycleEvent {
}
