package co.ralsaren.totem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved village records, one per totem, keyed by the totem's packed block position. Each level
 * keeps one store under a single name in its data storage.
 */
public final class TotemStore extends SavedData {
    private static final String NAME = "vco_totems";

    private final Map<Long, CompoundTag> villages = new HashMap<>();

    public TotemStore() {
    }

    public static TotemStore get(ServerLevel level) {
        // The saved data is loaded on the first call, and the same store is reused after that.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(TotemStore::new, TotemStore::load, null), NAME);
    }

    /**
     * The record is created empty on first use and kept, so later writes to the returned tag are
     * what the store saves.
     */
    public CompoundTag village(long pos) {
        // Callers must call setDirty after changing a record, since the store cannot see those
        // writes.
        return villages.computeIfAbsent(pos, key -> new CompoundTag());
    }

    /**
     * Records are read back as saved, one entry per packed position written as a string key.
     */
    public static TotemStore load(CompoundTag tag, HolderLookup.Provider registries) {
        TotemStore store = new TotemStore();
        for (String key : tag.getAllKeys()) {
            // A key that is not a decimal long makes parseLong throw, which fails the whole load.
            store.villages.put(Long.parseLong(key), tag.getCompound(key));
        }
        return store;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        for (Map.Entry<Long, CompoundTag> entry : villages.entrySet()) {
            // String.valueOf keeps the sign, so negative packed positions parse back unchanged.
            tag.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return tag;
    }
}
