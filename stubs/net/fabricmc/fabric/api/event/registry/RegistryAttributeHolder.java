// Stand-in for Fabric API: the attributes given to each registry.
package net.fabricmc.fabric.api.event.registry;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;

public final class RegistryAttributeHolder {

    private static final Map<Registry<?>, RegistryAttributeHolder> HOLDERS = new WeakHashMap<>();

    private final Set<RegistryAttribute> attributes = EnumSet.noneOf(RegistryAttribute.class);

    public static synchronized RegistryAttributeHolder get(Registry<?> registry) {
        return HOLDERS.computeIfAbsent(registry, r -> new RegistryAttributeHolder());
    }

    public RegistryAttributeHolder addAttribute(RegistryAttribute attribute) {
        this.attributes.add(attribute);
        return this;
    }

    public boolean hasAttribute(RegistryAttribute attribute) {
        return this.attributes.contains(attribute);
    }
}
