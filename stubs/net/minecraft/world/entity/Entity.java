// Stand-in for Minecraft: an entity in a level.
package net.minecraft.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class Entity {

    private final Level level;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    /**
     * Always EMPTY here; Minecraft returns the registries of the entity's level.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
