// Stand-in for Minecraft: a reload listener; it carries the context interface as the mod's mixin and interface injection give it.
package net.minecraft.server.packs.resources;

import dev.shadowsoffire.placebo.fabric.resources.IContextAwareReloadListener;

public abstract class SimplePreparableReloadListener<T> implements IContextAwareReloadListener {}
