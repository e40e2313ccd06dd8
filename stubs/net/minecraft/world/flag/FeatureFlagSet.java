// Stand-in for Minecraft: the set of enabled features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {}
