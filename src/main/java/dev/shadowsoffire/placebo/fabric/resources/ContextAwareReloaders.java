package dev.shadowsoffire.placebo.fabric.resources;

import dev.shadowsoffire.placebo.fabric.common.conditions.ConditionContext;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

/**
 * Registers reload listeners with Fabric's {@link ResourceManagerHelper}, injecting the current
 * condition context and registry lookup when the listener is requested.
 */
public final class ContextAwareReloaders {
    private ContextAwareReloaders() {}

    /** Registers {@code listener} as a data-pack reload listener, injecting condition context before each reload. */
    public static <L extends SimplePreparableReloadListener<?> & IdentifiableResourceReloadListener> void registerServer(L listener) {
        ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(listener.getFabricId(), registries -> {
            // Needs the reload listener mixin; without it the default method throws
            // AssertionError.
            listener.injectContext(ConditionContext.current(), registries);
            return listener;
        });
    }
}
