// Stand-in for Forge 1.20.1, served by no registry here: Forge's game event bus, handed on to net.neoforged:bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;

/** Holds the game event bus. */
public final class MinecraftForge {

    /** The game event bus; net.neoforged:bus does the work. */
    public static final IEventBus EVENT_BUS = new IEventBus() {

        private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

        @Override
        public void register(Object target) {
            // Forge's bus accepts an object without @SubscribeEvent methods; this one throws for it.
            for (Class<?> type = target instanceof Class<?> c ? c : target.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        this.bus.register(target);
                        return;
                    }
                }
            }
        }

        @Override
        public <T extends Event> void addListener(Consumer<T> listener) {
            this.bus.addListener(listener);
        }

        @Override
        public boolean post(Event event) {
            return this.bus.post(event) instanceof ICancellableEvent cancellable && cancellable.isCanceled();
        }
    };

    private MinecraftForge() {
    }

}
