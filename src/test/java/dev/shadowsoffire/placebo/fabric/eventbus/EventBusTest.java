/*
 * Checks the EventBus on a fresh bus per test, covering listener order by priority and by order
 * added, cancellation, and per-class counts of listeners and posts. The last test checks that the
 * MinecraftForge gateway returns the game bus itself.
 */
package dev.shadowsoffire.placebo.fabric.eventbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.shadowsoffire.placebo.fabric.MinecraftForge;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {

    /**
     * Sub extends Plain, so it can show whether listeners and counts reach subclasses.
     */
    static class Plain extends Event {}

    static class Sub extends Plain {}

    static class Cancelable extends Event {
        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    @Test
    void listenersRunByPriorityThenInOrderAdded() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        bus.addListener(Plain.class, e -> order.add("normal1"));
        bus.addListener(EventPriority.LOWEST, Plain.class, e -> order.add("lowest"));
        bus.addListener(EventPriority.HIGHEST, Plain.class, e -> order.add("highest"));
        bus.addListener(Plain.class, e -> order.add("normal2"));
        bus.post(new Plain());
        // Highest priority runs first, and equal priorities keep the order they were added.
        assertEquals(List.of("highest", "normal1", "normal2", "lowest"), order);
    }

    @Test
    void cancelStopsOnlyCancelableEvents() {
        EventBus bus = new EventBus("test");
        List<String> seen = new ArrayList<>();
        bus.addListener(EventPriority.HIGH, Cancelable.class, e -> e.setCanceled(true));
        bus.addListener(Cancelable.class, e -> seen.add("cancelable"));
        bus.addListener(EventPriority.HIGH, Plain.class, e -> e.setCanceled(true));
        bus.addListener(Plain.class, e -> seen.add("plain"));
        bus.post(new Cancelable());
        bus.post(new Plain());
        // HIGH listeners run before NORMAL ones; the cancelled Cancelable skips its listener, but
        // Plain is not cancelable, so its listener still runs.
        assertEquals(List.of("plain"), seen);
    }

    @Test
    void countsAreByExactClass() {
        EventBus bus = new EventBus("test");
        List<Event> seen = new ArrayList<>();
        bus.addListener(Plain.class, seen::add);
        bus.post(new Sub());
        bus.post(new Plain());
        bus.post(new Sub());
        // A Plain listener does not receive Sub posts, so only the one Plain post reaches it.
        assertEquals(1, seen.size());
        assertEquals(1, bus.listenerCount(Plain.class));
        assertEquals(0, bus.listenerCount(Sub.class));
        assertEquals(1, bus.postCount(Plain.class));
        // Posts are counted by exact class: one Plain post and two Sub posts.
        assertEquals(2, bus.postCount(Sub.class));
    }

    @Test
    void forgeGatewayIsTheGameBus() {
        assertSame(Buses.GAME, MinecraftForge.EVENT_BUS);
    }
}
