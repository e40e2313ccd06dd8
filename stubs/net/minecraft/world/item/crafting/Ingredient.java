// Stand-in for Minecraft: a recipe ingredient read from {"item": id} or an array of such.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient fromJson(JsonElement json, boolean allowEmpty) {
        List<Item> items = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
            // Entries are read only through "item"; Minecraft also accepts {"tag": id} entries,
            // which this stub rejects.
            Identifier id = new Identifier(GsonHelper.getAsString(e.getAsJsonObject(), "item"));
            Item item = BuiltInRegistries.ITEM.getValue(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            items.add(item);
        }
        if (items.isEmpty() && !allowEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        return new Ingredient(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && this.items.contains(stack.getItem());
    }
}
