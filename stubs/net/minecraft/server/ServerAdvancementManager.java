// Stand-in for Minecraft 1.21.1: advancements read from data/<namespace>/advancement/<path>.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();

    public AdvancementHolder get(ResourceLocation id) {
        return loaded.computeIfAbsent(id, key -> {
            String path = "data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                if (in == null) {
                    return null;
                }
                var criteria = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("criteria");
                // Only criterion names are kept, so all of them must be met, while the game also
                // reads requirements that can accept any one criterion of a group.
                return new AdvancementHolder(key, new Advancement(criteria.keySet()));
            } catch (Exception unreadable) {
                throw new IllegalStateException("Unreadable advancement " + path, unreadable);
            }
        });
    }
}
