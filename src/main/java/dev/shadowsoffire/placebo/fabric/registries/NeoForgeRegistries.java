/*
 * Names registries under the neoforge namespace and builds Fabric registries for some of them. The
 * condition codec registry is built and registered while the class initializes, so calling the
 * empty bootstrap() is enough to create it, since invoking a static method triggers class
 * initialization. getOrCreate first looks a key up in the root registry and builds only the loot
 * modifier or ingredient type registry on demand. It is synchronized, so two threads asking for
 * the same missing key cannot both build and register it.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import com.mojang.serialization.MapCodec;

import dev.shadowsoffire.placebo.fabric.attachment.AttachmentType;
import dev.shadowsoffire.placebo.fabric.common.conditions.ICondition;
import dev.shadowsoffire.placebo.fabric.common.crafting.IngredientType;
import dev.shadowsoffire.placebo.fabric.common.loot.IGlobalLootModifier;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Shim registry holder for NeoForge registry keys used by Placebo.
 */
public final class NeoForgeRegistries {

    private NeoForgeRegistries() {}

    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = Keys.ATTACHMENT_TYPES;
    /**
     * Runs during class initialization, so the registry exists as soon as any member of this class
     * is first touched.
     */
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = FabricRegistryBuilder.create(Keys.CONDITION_CODECS).buildAndRegister();

    public static void bootstrap() {}

    @Nullable
    public static synchronized Registry<?> getOrCreate(ResourceKey<? extends Registry<?>> key) {
        // Checking the root registry first means a second call for the same key returns the
        // registry made earlier instead of registering a duplicate.
        var existing = BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (existing != null) {
            return existing;
        }

        if (key.equals(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            return FabricRegistryBuilder.create(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).buildAndRegister();
        }
        if (key.equals(Keys.INGREDIENT_TYPES)) {
            return FabricRegistryBuilder.create(Keys.INGREDIENT_TYPES).buildAndRegister();
        }
        // Any other key that is not already registered yields null, so callers must handle
        // absence.
        return null;
    }

    /**
     * Mirrors {@link net.neoforged.neoforge.registries.NeoForgeRegistries.Keys}.
     */
    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS = key("condition_codecs");
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("global_loot_modifier_serializers");
        /**
         * Its path is ingredient_serializer, so the registry id is neoforge:ingredient_serializer.
         */
        public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES = key("ingredient_serializer");

        private static <T> ResourceKey<Registry<T>> key(String path) {
            // For example, key("condition_codecs") gives the registry id
            // neoforge:condition_codecs.
            return ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", path));
        }
    }
}
