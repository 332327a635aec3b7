// Stand-in for Minecraft 1.21.1: English translations read from each loaded mod's assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (String mod : ModList.get().ids()) {
                try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/en_us.json")) {
                    if (in != null) {
                        // Kept as written, unlike the game, which turns %d and %f into %s.
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(entry -> instance.entries.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                } catch (Exception unreadable) {
                    throw new IllegalStateException("Unreadable lang file of " + mod, unreadable);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
