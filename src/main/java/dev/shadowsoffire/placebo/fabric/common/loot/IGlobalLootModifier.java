package dev.shadowsoffire.placebo.fabric.common.loot;

/**
 * A global loot modifier, whose codecs live in {@code NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS}.
 */
public interface IGlobalLootModifier {}
