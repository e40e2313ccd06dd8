/*
 * Turns Forge-style JSON condition objects into ICondition instances and evaluates them, and
 * exposes a context that reads tags from Fabric's resource-condition loading. getCondition
 * dispatches on the full type identifier and recurses for not, and, or. The resulting conditions
 * run their predicate only when test is called, so mod, item and tag checks reflect the state at
 * that moment.
 */
package dev.shadowsoffire.placebo.fabric.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import dev.shadowsoffire.placebo.fabric.common.conditions.ICondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.impl.resource.conditions.ResourceConditionsImpl;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

public final class CraftingHelper {
    private CraftingHelper() {}

    public static Ingredient getIngredient(JsonElement json, boolean allowEmpty) {
        return Ingredient.fromJson(json, allowEmpty);
    }

    public static boolean processConditions(JsonObject json, String memberName, ICondition.IContext context) {
        // An absent member counts as passing; a member that is present but not an array makes
        // GsonHelper throw.
        return !json.has(memberName) || processConditions(GsonHelper.getAsJsonArray(json, memberName), context);
    }

    public static boolean processConditions(JsonArray conditions, ICondition.IContext context) {
        // Each entry is parsed just before it is tested and the loop stops at the first failure,
        // so [{"type":"forge:false"},{"type":"bogus"}] returns false without reporting the unknown
        // type; an empty array returns true.
        for (int x = 0; x < conditions.size(); x++) {
            if (!conditions.get(x).isJsonObject()) {
                throw new JsonSyntaxException("Conditions must be an array of JsonObjects");
            }

            JsonObject json = conditions.get(x).getAsJsonObject();
            if (!getCondition(json).test(context)) {
                return false;
            }
        }

        return true;
    }

    public static ICondition getCondition(JsonObject json) {
        // The type is compared as a full identifier string, so a type written without a namespace,
        // such as "true", becomes minecraft:true and falls to the default case.
        Identifier type = new Identifier(GsonHelper.getAsString(json, "type"));

        return switch (type.toString()) {
            case "forge:true" -> simple(type, true);
            case "forge:false" -> simple(type, false);

            case "forge:not" -> {
                ICondition child = getCondition(GsonHelper.getAsJsonObject(json, "value"));
                yield condition(type, ctx -> !child.test(ctx));
            }

            case "forge:and" -> {
                List<ICondition> children = children(json);
                // allMatch over an empty values array is true, while the anyMatch below is false,
                // so an empty and passes and an empty or fails.
                yield condition(type, ctx -> children.stream().allMatch(c -> c.test(ctx)));
            }

            case "forge:or" -> {
                List<ICondition> children = children(json);
                yield condition(type, ctx -> children.stream().anyMatch(c -> c.test(ctx)));
            }

            case "forge:mod_loaded" -> {
                String modid = GsonHelper.getAsString(json, "modid");
                // The modid is read at parse time, but the loader is only queried when the
                // condition is tested; the context is not used.
                yield condition(type, ctx -> FabricLoader.getInstance().isModLoaded(modid));
            }

            case "forge:item_exists" -> {
                Identifier item = new Identifier(GsonHelper.getAsString(json, "item"));
                yield condition(type, ctx -> BuiltInRegistries.ITEM.containsKey(item));
            }

            case "forge:tag_empty" -> {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, new Identifier(GsonHelper.getAsString(json, "tag")));
                // Passes when the context reports no entries for the tag, so its outcome depends
                // on which context is supplied.
                yield condition(type, ctx -> ctx.getTag(tag).isEmpty());
            }

            default -> throw new JsonSyntaxException("Unknown condition type: " + type);
        };
    }

    private static List<ICondition> children(JsonObject json) {
        List<ICondition> children = new ArrayList<>();
        // A missing or non-array values member makes GsonHelper throw before any child is parsed.
        for (JsonElement j : GsonHelper.getAsJsonArray(json, "values")) {
            if (!j.isJsonObject()) {
                throw new JsonSyntaxException("And/Or condition values must be an array of JsonObjects");
            }

            children.add(getCondition(j.getAsJsonObject()));
        }

        return children;
    }

    private static ICondition simple(Identifier id, boolean value) {
        return condition(id, ctx -> value);
    }

    /**
     * Every condition produced here is an anonymous ICondition that reports the given identifier
     * and delegates test to the predicate.
     */
    private static ICondition condition(Identifier id, Predicate<ICondition.IContext> test) {
        return new ICondition() {
            @Override
            public Identifier getID() {
                return id;
            }

            @Override
            public boolean test(ICondition.IContext context) {
                return test.test(context);
            }
        };
    }

    public static ICondition.IContext reloadContext() {
        return RELOAD_CONTEXT;
    }

    /**
     * Answers tag queries from ResourceConditionsImpl.LOADED_TAGS; both an unset map and a
     * registry with no entry give an empty map rather than null.
     */
    private static final ICondition.IContext RELOAD_CONTEXT = new ICondition.IContext() {
        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public <T> Map<Identifier, Collection<Holder<T>>> getAllTags(ResourceKey<? extends Registry<T>> registryKey) {
            try {
                Map<ResourceKey<?>, Map<Identifier, Collection<Holder<?>>>> all = (Map) ResourceConditionsImpl.LOADED_TAGS.get();
                if (all == null) {
                    return Collections.emptyMap();
                }
                Map<Identifier, Collection<Holder<?>>> tags = all.get(registryKey);
                // The stored map is cast without checks to the caller's holder type, relying on
                // the registry key to select matching entries.
                return tags == null ? Collections.emptyMap() : (Map<Identifier, Collection<Holder<T>>>) (Map<?, ?>) tags;
            }
            catch (LinkageError e) {
                // The internal Fabric API class may be missing or changed.
                return Collections.emptyMap();
            }
        }
    };
}
