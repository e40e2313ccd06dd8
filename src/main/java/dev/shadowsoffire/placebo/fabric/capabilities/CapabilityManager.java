/*
 * Keeps one Capability per class, keyed by the type a CapabilityToken reports, so repeated get
 * calls for the same type return the same instance and pass Capability's reference checks;
 * computeIfAbsent creates each entry once.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Canonical capability registry for the Fabric compatibility layer.
 */
public final class CapabilityManager {
    private static final Map<Class<?>, Capability<?>> CAPABILITIES = new ConcurrentHashMap<>();

    private CapabilityManager() {}

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        Class<T> type = token.getType();
        return (Capability<T>) CAPABILITIES.computeIfAbsent(type, cls -> new Capability<T>(cls.getName(), (Class<T>) cls));
    }

    public static int count() {
        return CAPABILITIES.size();
    }
}
