package dev.shadowsoffire.placebo;

import dev.shadowsoffire.placebo.fabric.capabilities.RegisterCapabilitiesEvent;
import dev.shadowsoffire.placebo.fabric.eventbus.Buses;
import dev.shadowsoffire.placebo.fabric.network.RegisterPayloadHandlersEvent;
import dev.shadowsoffire.placebo.fabric.registries.NeoForgeRegistries;

import net.fabricmc.api.ModInitializer;

/**
 * The mod's start: creates its registries, then lets listeners on the mod bus register payloads
 * and capabilities.
 */
public class Placebo implements ModInitializer {

    @Override
    public void onInitialize() {
        // The registries exist before either event is posted, so listeners of both events may
        // register into them.
        NeoForgeRegistries.bootstrap();
        Buses.MOD.post(new RegisterPayloadHandlersEvent());
        Buses.MOD.post(new RegisterCapabilitiesEvent());
    }
}
