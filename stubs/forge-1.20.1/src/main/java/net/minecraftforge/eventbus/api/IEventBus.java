// Stand-in for Forge 1.20.1, served by no registry here: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

import net.neoforged.bus.api.Event;

/** Hands events to their listeners. */
public interface IEventBus {

    /** Registers the {@code @SubscribeEvent} methods of an object or class; one with none adds nothing. */
    void register(Object target);

    /** Registers a listener for the event type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to its listeners; true when it was cancelled. */
    boolean post(Event event);

}
