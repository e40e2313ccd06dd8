// Stand-in for Fabric API: the tags loaded by the data-pack reload running on this thread.
package net.fabricmc.fabric.impl.resource.conditions;

import java.util.Collection;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ResourceConditionsImpl {

    private ResourceConditionsImpl() {}

    public static final ThreadLocal<Map<ResourceKey<?>, Map<Identifier, Collection<Holder<?>>>>> LOADED_TAGS = new ThreadLocal<>();
}
