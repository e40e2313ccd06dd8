/*
 * Tests ContextAwareReloaders.registerServer. A listener registered there runs in a server-data
 * reload and receives, through injectContext, the current condition context and the registry
 * access passed to reload. Listener stores both values so the test can compare them by identity.
 * The second test shows that a plain SimplePreparableReloadListener throws AssertionError from
 * injectContext.
 */
package dev.shadowsoffire.placebo.fabric.resources;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.DynamicOps;

import dev.shadowsoffire.placebo.fabric.common.conditions.ConditionContext;
import dev.shadowsoffire.placebo.fabric.common.conditions.ICondition;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

import org.junit.jupiter.api.Test;

class ContextAwareReloadersTest {

    // Keeps what it is handed, as SimplePreparableReloadListenerMixin does in the game.
    static class Listener extends SimplePreparableReloadListener<Void> implements IdentifiableResourceReloadListener {
        /**
         * These stay null until a reload calls injectContext.
         */
        private ICondition.IContext context;
        private HolderLookup.Provider registries;

        @Override
        public Identifier getFabricId() {
            return Identifier.fromNamespaceAndPath("test", "reloader");
        }

        @Override
        public void injectContext(ICondition.IContext context, HolderLookup.Provider registries) {
            this.context = context;
            this.registries = registries;
        }
    }

    @Test
    void dataPackReloadHandsTheListenerContextAndRegistries() {
        Listener listener = new Listener();
        ContextAwareReloaders.registerServer(listener);
        // A minimal RegistryAccess that returns ops unchanged; the test checks only that this same
        // object reaches the listener.
        RegistryAccess registries = new RegistryAccess() {
            @Override
            public <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
                return ops;
            }
        };
        // reload returns the listeners it ran, and this one must be among them.
        assertTrue(ResourceManagerHelper.get(PackType.SERVER_DATA).reload(registries).contains(listener));
        // The listener gets the very object ConditionContext.current() returns.
        assertSame(ConditionContext.current(), listener.context);
        assertSame(registries, listener.registries);
        // A second listener with the same Fabric id is refused, so the id is the one registered.
        assertThrows(IllegalStateException.class, () -> ContextAwareReloaders.registerServer(new Listener()));
    }

    @Test
    void withoutTheMixinInjectContextThrows() {
        SimplePreparableReloadListener<Void> plain = new SimplePreparableReloadListener<>() {};
        // The anonymous subclass does not override injectContext, so the inherited one runs and
        // throws.
        assertThrows(AssertionError.class, () -> plain.injectContext(ICondition.IContext.EMPTY, RegistryAccess.EMPTY));
    }
}
