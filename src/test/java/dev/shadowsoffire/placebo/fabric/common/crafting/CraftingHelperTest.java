/*
 * Feeds JSON condition arrays to CraftingHelper.processConditions under the current
 * ConditionContext and reads one ingredient by item id. passes() wraps the array as the
 * "conditions" member of an object parsed leniently by Gson, which allows unquoted keys and single
 * quotes. The tests cover the forge condition types, nested and, or and not, item_exists against a
 * test item registered in the built-in item registry, tag_empty against tags put in Fabric's
 * thread-local LOADED_TAGS, and the errors thrown for malformed input.
 */
package dev.shadowsoffire.placebo.fabric.common.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.shadowsoffire.placebo.fabric.common.conditions.ConditionContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.impl.resource.conditions.ResourceConditionsImpl;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

class CraftingHelperTest {

    private static final Item GEM = new Item(new Item.Properties());
    /**
     * Registered when the class loads, so item_exists and the ingredient can resolve test:cond_gem
     * and a tag can hold its holder.
     */
    private static final Holder<?> GEM_HOLDER = Registry.registerForHolder(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("test", "cond_gem"), GEM);

    private static boolean passes(String conditions) {
        JsonObject json = JsonParser.parseString("{conditions: " + conditions + "}").getAsJsonObject();
        return CraftingHelper.processConditions(json, "conditions", ConditionContext.current());
    }

    @Test
    void conditionsDecideWhetherAnEntryLoads() {
        // Every entry must pass: the mod is loaded and the item exists.
        assertTrue(passes("[{type: 'forge:mod_loaded', modid: 'placebo'}, {type: 'forge:item_exists', item: 'test:cond_gem'}]"));
        // One failing entry fails the whole list, even with a true before it.
        assertFalse(passes("[{type: 'forge:true'}, {type: 'forge:mod_loaded', modid: 'absent_mod'}]"));
    }

    @Test
    void logicalConditionsNest() {
        // and(true, not(or(false))) reduces to and(true, true), which is true.
        assertTrue(passes("[{type: 'forge:and', values: [{type: 'forge:true'}, {type: 'forge:not', value: {type: 'forge:or', values: [{type: 'forge:false'}]}}]}]"));
        // or(false, and(true, false)) reduces to or(false, false), which is false.
        assertFalse(passes("[{type: 'forge:or', values: [{type: 'forge:false'}, {type: 'forge:and', values: [{type: 'forge:true'}, {type: 'forge:false'}]}]}]"));
        assertFalse(passes("[{type: 'forge:item_exists', item: 'test:no_such_item'}]"));
        // An object without the conditions member counts as passing.
        assertTrue(CraftingHelper.processConditions(new JsonObject(), "conditions", ConditionContext.current()));
    }

    @Test
    void tagEmptyReadsTheTagsOfTheCurrentReload() {
        Map<Identifier, Collection<Holder<?>>> itemTags = Map.of(Identifier.fromNamespaceAndPath("test", "full"), List.of(GEM_HOLDER),
            Identifier.fromNamespaceAndPath("test", "empty"), List.of());
        // The tags are visible only on this thread, and the finally block clears them so other
        // tests do not see them.
        ResourceConditionsImpl.LOADED_TAGS.set(Map.<ResourceKey<?>, Map<Identifier, Collection<Holder<?>>>>of(Registries.ITEM, itemTags));
        try {
            assertFalse(passes("[{type: 'forge:tag_empty', tag: 'test:full'}]"));
            assertTrue(passes("[{type: 'forge:tag_empty', tag: 'test:empty'}]"));
            // A tag missing from the loaded map counts as empty.
            assertTrue(passes("[{type: 'forge:tag_empty', tag: 'test:unknown'}]"));
        }
        finally {
            ResourceConditionsImpl.LOADED_TAGS.remove();
        }
    }

    @Test
    void malformedConditionsAreRefused() {
        // A type with no namespace resolves to minecraft, where no "true" condition exists; only
        // forge:true does.
        assertEquals("Unknown condition type: minecraft:true", assertThrows(JsonSyntaxException.class, () -> passes("[{type: 'true'}]")).getMessage());
        // Each element of the array must be an object, not a string.
        assertEquals("Conditions must be an array of JsonObjects", assertThrows(JsonSyntaxException.class, () -> passes("['forge:true']")).getMessage());
        assertEquals("Unknown condition type: test:nope", assertThrows(JsonSyntaxException.class, () -> passes("[{type: 'test:nope'}]")).getMessage());
    }

    @Test
    void ingredientReadsARegisteredItem() {
        Ingredient ingredient = CraftingHelper.getIngredient(JsonParser.parseString("{item: 'test:cond_gem'}"), false);
        assertTrue(ingredient.test(new ItemStack(GEM)));
        // A different, unregistered item does not match.
        assertFalse(ingredient.test(new ItemStack(new Item(new Item.Properties()))));
    }
}
