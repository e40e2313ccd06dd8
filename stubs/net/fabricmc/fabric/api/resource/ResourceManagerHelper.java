// Stand-in for Fabric API: the reload listeners of client resources or server data, by id.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public final class ResourceManagerHelper {

    private static final Map<PackType, ResourceManagerHelper> HELPERS = new EnumMap<>(PackType.class);

    private final Map<Identifier, Function<HolderLookup.Provider, IdentifiableResourceReloadListener>> factories = new LinkedHashMap<>();

    public static synchronized ResourceManagerHelper get(PackType type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    /**
     * The factory runs at every reload, with the registries of the data being loaded.
     */
    public synchronized void registerReloadListener(Identifier id, Function<HolderLookup.Provider, IdentifiableResourceReloadListener> factory) {
        if (this.factories.putIfAbsent(id, factory) != null) throw new IllegalStateException("Tried to register resource reload listener " + id + " twice!");
    }

    /**
     * What a reload does first: asks each factory, in registration order, for its listener.
     */
    public synchronized List<IdentifiableResourceReloadListener> reload(HolderLookup.Provider registries) {
        List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();
        // Registration order only; Fabric also orders listeners by their declared dependencies.
        this.factories.values().forEach(factory -> listeners.add(factory.apply(registries)));
        return listeners;
    }
}
