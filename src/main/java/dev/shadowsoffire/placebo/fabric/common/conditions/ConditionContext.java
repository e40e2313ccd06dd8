package dev.shadowsoffire.placebo.fabric.common.conditions;

import dev.shadowsoffire.placebo.fabric.common.crafting.CraftingHelper;

/**
 * Where the condition context of the running reload is found.
 */
public final class ConditionContext {

    private ConditionContext() {}

    /**
     * The context of the data-pack reload running now, backed by the tags it loaded.
     */
    public static ICondition.IContext current() {
        // Reads whatever context CraftingHelper holds for the reload under way.
        return CraftingHelper.reloadContext();
    }
}
