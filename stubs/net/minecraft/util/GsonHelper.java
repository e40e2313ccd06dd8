// Stand-in for Minecraft: typed reads of JSON members that fail with a message naming the member.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {

    private GsonHelper() {}

    public static String getAsString(JsonObject json, String member) {
        JsonElement e = member(json, member, "string");
        // Only JSON strings pass; Minecraft also accepts numbers and booleans as their text.
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) throw expected(member, "string", e);
        return e.getAsString();
    }

    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        JsonElement e = member(json, member, "JsonObject");
        if (!e.isJsonObject()) throw expected(member, "JsonObject", e);
        return e.getAsJsonObject();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        JsonElement e = member(json, member, "JsonArray");
        if (!e.isJsonArray()) throw expected(member, "JsonArray", e);
        return e.getAsJsonArray();
    }

    private static JsonElement member(JsonObject json, String member, String type) {
        if (!json.has(member)) throw new JsonSyntaxException("Missing " + member + ", expected to find a " + type);
        return json.get(member);
    }

    private static JsonSyntaxException expected(String member, String type, JsonElement found) {
        // Prints the element itself, where Minecraft's message names its kind instead.
        return new JsonSyntaxException("Expected " + member + " to be a " + type + ", was " + found);
    }
}
