package dev.shadowsoffire.placebo.fabric.common.crafting;

/**
 * A custom ingredient type, the entry type of {@code NeoForgeRegistries.Keys.INGREDIENT_TYPES}.
 */
public interface IngredientType<T> {}
