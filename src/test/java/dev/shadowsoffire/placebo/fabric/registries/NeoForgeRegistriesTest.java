/*
 * Tests NeoForgeRegistries and RegistryBuilder against the root BuiltInRegistries.REGISTRY.
 * bootstrap registers the condition codec registry under neoforge:condition_codecs. getOrCreate
 * builds a known registry once and returns null for an unknown key. RegistryBuilder creates
 * registries that register themselves in the root, optionally with a default key or Fabric's
 * SYNCED attribute.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.event.registry.RegistryAttribute;
import net.fabricmc.fabric.api.event.registry.RegistryAttributeHolder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.Test;

class NeoForgeRegistriesTest {

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("test", path);
    }

    @Test
    void bootstrapRegistersConditionCodecs() {
        NeoForgeRegistries.bootstrap();
        Registry<?> codecs = BuiltInRegistries.REGISTRY.getValue(Identifier.fromNamespaceAndPath("neoforge", "condition_codecs"));
        assertSame(NeoForgeRegistries.CONDITION_SERIALIZERS, codecs);
    }

    @Test
    void getOrCreateCreatesKnownRegistriesOnce() {
        Registry<?> first = NeoForgeRegistries.getOrCreate(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        assertNotNull(first);
        // A second call returns the same instance, which is also the one held in the root
        // registry.
        assertSame(first, NeoForgeRegistries.getOrCreate(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        assertSame(first, BuiltInRegistries.REGISTRY.getValue(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.identifier()));
        // A key that getOrCreate does not know gives null, and no registry is created for it.
        assertNull(NeoForgeRegistries.getOrCreate(ResourceKey.createRegistryKey(id("unknown"))));
    }

    @Test
    void registryBuilderCreatesPlainDefaultedAndSyncedRegistries() {
        Registry<String> plain = new RegistryBuilder<String>(ResourceKey.createRegistryKey(id("plain"))).create();
        assertSame(plain, BuiltInRegistries.REGISTRY.getValue(id("plain")));
        assertFalse(RegistryAttributeHolder.get(plain).hasAttribute(RegistryAttribute.SYNCED));
        // Without a default key, looking up a missing id gives null.
        assertNull(plain.getValue(id("missing")));

        Registry<String> defaulted = new RegistryBuilder<String>(ResourceKey.createRegistryKey(id("defaulted"))).defaultKey(id("none")).create();
        // The default entry is registered after create, and lookups of missing ids still fall back
        // to it.
        Registry.registerForHolder(defaulted, id("none"), "fallback");
        assertEquals("fallback", defaulted.getValue(id("missing")));

        Registry<String> synced = new RegistryBuilder<String>(ResourceKey.createRegistryKey(id("synced"))).sync(true).create();
        // sync(true) is what adds the SYNCED attribute; the plain registry above lacks it.
        assertTrue(RegistryAttributeHolder.get(synced).hasAttribute(RegistryAttribute.SYNCED));
    }
}
