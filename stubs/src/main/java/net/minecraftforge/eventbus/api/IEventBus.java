/** Stand-in for Forge's IEventBus: registers handlers and posts events to them. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Host: registers the class's static @SubscribeEvent methods (the loader's @EventBusSubscriber classes). */
    void register(Class<?> subscriber);

    /** The event type is read from the consumer's generic signature. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers the event to each listener of its type; returns true when it ended cancelled. */
    boolean post(Event event);
}
