package dev.shadowsoffire.placebo.fabric.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The default {@link IEventBus} implementation. Listeners are bucketed by event class and priority; post-call counts are kept per class.
 */
public class EventBus implements IEventBus {

    private final String name;

    /**
     * The outer map is concurrent, but the EnumMap and ArrayList buckets are not. Adding listeners
     * while another thread posts or registers can race.
     */
    private final Map<Class<? extends Event>, EnumMap<EventPriority, List<Consumer<? extends Event>>>> listeners = new ConcurrentHashMap<>();

    private final Map<Class<? extends Event>, Long> postCounts = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    /**
     * Returns the total number of times events of the exact class {@code eventClass} have been posted to this bus (a profiling aid).
     */
    public long postCount(Class<? extends Event> eventClass) {
        return postCounts.getOrDefault(eventClass, 0L);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventClass, Consumer<T> listener) {
        this.addListener(EventPriority.NORMAL, eventClass, listener);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Class<T> eventClass, Consumer<T> listener) {
        this.listeners.computeIfAbsent(eventClass, c -> new EnumMap<>(EventPriority.class))
            .computeIfAbsent(priority, p -> new ArrayList<>())
            .add(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> T post(T event) {
        // The count is keyed by the exact runtime class, so subclasses are counted apart. The
        // count goes up even when no listener is registered.
        this.postCounts.merge(event.getClass(), 1L, Long::sum);

        // Lookup is by the exact class only. Listeners registered for a supertype do not receive
        // subclass events.
        var byPriority = this.listeners.get(event.getClass());
        if (byPriority == null) {
            return event;
        }

        // EnumMap iterates in declaration order, HIGHEST to LOWEST, which gives priority ordering.
        // Within one priority, listeners run in the order they were added.
        for (var atPriority : byPriority.values()) {
            for (var listener : atPriority) {
                // Skip rest of event if it is cancelled and cancellable.
                if (event.isCancelable() && event.isCanceled()) {
                    return event;
                }
                ((Consumer<T>) listener).accept(event);
            }
        }
        return event;
    }

    @Override
    public int listenerCount(Class<? extends Event> eventClass) {
        var byPriority = this.listeners.get(eventClass);
        if (byPriority == null) return 0;
        return byPriority.values().stream().mapToInt(List::size).sum();
    }

    /**
     * @return the event classes that currently have at least one registered listener, sorted by name (for diagnostics).
     */
    public List<Class<? extends Event>> registeredEventTypes() {
        // A class whose buckets exist but are all empty is filtered out here. The size shown in
        // toString counts such classes.
        return this.listeners.entrySet().stream()
            .filter(e -> e.getValue().values().stream().anyMatch(l -> !l.isEmpty()))
            .map(Map.Entry::getKey)
            .sorted(Comparator.comparing(Class::getName))
            .toList();
    }

    @Override
    public String toString() {
        return "EventBus[" + this.name + ", " + this.listeners.size() + " event types]";
    }
}
