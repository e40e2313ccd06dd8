package dev.shadowsoffire.placebo.fabric.network;

import dev.shadowsoffire.placebo.fabric.eventbus.Event;

/**
 * Fired when payloads can be registered. Hands out a new {@link PayloadRegistrar} for each mod id.
 */
public class RegisterPayloadHandlersEvent extends Event {

    /**
     * Every call returns a fresh registrar with the default version and not optional, even when
     * the mod id repeats.
     */
    public PayloadRegistrar registrar(String modid) {
        return new PayloadRegistrar(modid);
    }
}
