// Stand-in for Fabric API: a reload listener with an id.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.Identifier;

public interface IdentifiableResourceReloadListener {

    Identifier getFabricId();
}
