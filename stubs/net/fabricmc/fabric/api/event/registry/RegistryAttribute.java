// Stand-in for Fabric API: how a modded registry is treated.
package net.fabricmc.fabric.api.event.registry;

public enum RegistryAttribute {
    SYNCED,
    MODDED
}
