package dev.shadowsoffire.placebo.fabric;

import dev.shadowsoffire.placebo.fabric.eventbus.Buses;
import dev.shadowsoffire.placebo.fabric.eventbus.IEventBus;

/**
 * Placebo compatibility shim for the Forge gateway class.
 */
public final class MinecraftForge {
    private MinecraftForge() {}

    /**
     * The same bus instance as Buses.GAME, so posting through either reaches the same listeners.
     */
    public static final IEventBus EVENT_BUS = Buses.GAME;
}
