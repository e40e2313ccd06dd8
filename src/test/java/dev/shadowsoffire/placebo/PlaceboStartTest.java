/*
 * Boots the Fabric loader in-process and checks that startup runs the mod's entrypoint. Mod-bus
 * listeners count the two registration events, and captured standard output is searched for the
 * loader's start line. The registry lookup and the mod-loaded checks confirm that the bootstrap
 * ran and that the mod is known.
 */
package dev.shadowsoffire.placebo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.placebo.fabric.capabilities.RegisterCapabilitiesEvent;
import dev.shadowsoffire.placebo.fabric.eventbus.Buses;
import dev.shadowsoffire.placebo.fabric.network.RegisterPayloadHandlersEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class PlaceboStartTest {

    @Test
    void loaderStartsTheModThroughItsMainEntrypoint() throws Exception {
        List<Object> posted = new ArrayList<>();
        // Listeners are added before the loader starts, since both events are posted during
        // startup and would otherwise be missed.
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, posted::add);
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, posted::add);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so printed text is in the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            FabricLoader.main(new String[0]);
        }
        finally {
            // Restored in finally, so a failed start does not leave output captured.
            System.setOut(out);
        }

        assertTrue(printed.toString().contains("Started mod placebo"));
        // Exactly one of each event shows the entrypoint posted it once.
        assertEquals(1, posted.stream().filter(RegisterCapabilitiesEvent.class::isInstance).count());
        assertEquals(1, posted.stream().filter(RegisterPayloadHandlersEvent.class::isInstance).count());
        assertNotNull(BuiltInRegistries.REGISTRY.getValue(Identifier.fromNamespaceAndPath("neoforge", "condition_codecs")));
        assertTrue(FabricLoader.getInstance().isModLoaded("placebo"));
        assertFalse(FabricLoader.getInstance().isModLoaded("absent"));
    }
}
