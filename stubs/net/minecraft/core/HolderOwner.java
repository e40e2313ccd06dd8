// Stand-in for Minecraft: what a holder belongs to.
package net.minecraft.core;

public interface HolderOwner<T> {}
