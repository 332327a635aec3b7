// Stand-in for NeoForge 21.1: the mods found on the class path through META-INF/neoforge.mods.toml.
package net.neoforged.fml;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;
    private final Map<String, URL> mods = new LinkedHashMap<>();

    public static ModList get() {
        if (instance == null) {
            instance = new ModList();
            try {
                for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStream in = url.openStream()) {
                        Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (matcher.find()) {
                            // A repeated mod id keeps the last file found, whereas NeoForge's
                            // loader rejects duplicate mod ids.
                            instance.mods.put(matcher.group(1), url);
                        }
                    }
                }
            } catch (Exception unreadable) {
                throw new IllegalStateException("Unreadable mods.toml", unreadable);
            }
        }
        return instance;
    }

    // stand-in only
    public List<String> ids() {
        return new ArrayList<>(mods.keySet());
    }

    // stand-in only: the mods.toml that declares the mod, whose folder holds its classes
    public URL source(String modId) {
        return mods.get(modId);
    }
}
