// Stand-in for Minecraft: a creative tab, with the types its contents are built through.
package net.minecraft.world.item;

import net.minecraft.world.flag.FeatureFlagSet;

public class CreativeModeTab {

    public interface Output {

        void accept(ItemStack stack, TabVisibility visibility);
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {}
}
