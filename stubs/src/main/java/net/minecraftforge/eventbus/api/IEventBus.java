/** Stand-in for Forge's IEventBus: registers handlers and posts events to them. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** The event type is read from the consumer's generic signature. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers the event to each listener of its type; returns true when it ended cancelled. */
    boolean post(Event event);
}
