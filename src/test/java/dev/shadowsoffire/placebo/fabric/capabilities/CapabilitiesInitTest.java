package dev.shadowsoffire.placebo.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.assertSame;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/**
 * A class of its own: each test class runs in a fresh JVM, so here the nested class is the first member of
 * {@link Capabilities} touched.
 */
class CapabilitiesInitTest {

    @Test
    void energyIsTheEnergyStorageBlockWhenThatIsTouchedFirst() {
        // Touching the nested class first starts its initialization before Capabilities. ENERGY
        // must still end up as the same object.
        BlockCapability<IEnergyStorage, Direction> block = Capabilities.EnergyStorage.BLOCK;
        assertSame(block, Capabilities.ENERGY);
    }
}
