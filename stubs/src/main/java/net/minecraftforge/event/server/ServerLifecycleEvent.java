/** Stand-in for Forge's ServerLifecycleEvent: an event about the server starting or stopping. */
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerLifecycleEvent extends Event {
}
