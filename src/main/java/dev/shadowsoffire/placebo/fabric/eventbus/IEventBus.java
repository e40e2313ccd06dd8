package dev.shadowsoffire.placebo.fabric.eventbus;

import java.util.function.Consumer;

/**
 * An event bus on which {@link Event}s are dispatched to listeners, mirroring Forge's {@code IEventBus}.
 */
public interface IEventBus {

    /**
     * Registers a listener that receives every event of type {@code eventClass} (at {@link EventPriority#NORMAL}), mirroring Forge's {@code addListener}.
     */
    <T extends Event> void addListener(Class<T> eventClass, Consumer<T> listener);

    /**
     * Registers a listener for {@code eventClass} at the given priority.
     */
    <T extends Event> void addListener(EventPriority priority, Class<T> eventClass, Consumer<T> listener);

    /**
     * Dispatches {@code event} to all listeners registered for its exact class, in priority order. A {@linkplain Event#isCancelable() cancelable} event is
     * short-circuited once cancelled.
     *
     * @return the (possibly mutated) event.
     */
    <T extends Event> T post(T event);

    /**
     * @return the number of listeners registered for {@code eventClass} on this bus.
     */
    int listenerCount(Class<? extends Event> eventClass);
}
