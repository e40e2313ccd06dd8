// Stand-in for Fabric Loader: finds the mods on the classpath by their fabric.mod.json and starts their main entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {

    /**
     * Set to "server" to run as a dedicated server; anything else is the client.
     */
    public static final String ENV_PROPERTY = "fabric.env";

    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            Enumeration<URL> found = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            for (URL url : Collections.list(found)) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    this.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return "server".equals(System.getProperty(ENV_PROPERTY)) ? EnvType.SERVER : EnvType.CLIENT;
    }

    public boolean isModLoaded(String id) {
        // Only ids from fabric.mod.json files count in this stub; Fabric Loader also reports
        // built-in mods such as minecraft, java and fabricloader as loaded.
        return this.mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
    }

    /**
     * Creates and runs every mod's "main" entrypoints, in the order the mods were found.
     */
    public void startMods() throws ReflectiveOperationException {
        for (JsonObject mod : this.mods) {
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            if (!entrypoints.has("main")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                // Each entrypoint must be a plain class name string here; Fabric Loader also
                // accepts objects with an adapter and a value.
                Class<?> type = Class.forName(entry.getAsString());
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
            System.out.println("Started mod " + mod.get("id").getAsString());
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        getInstance().startMods();
    }
}
