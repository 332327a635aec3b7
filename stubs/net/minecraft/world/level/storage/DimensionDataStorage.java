// Stand-in for Minecraft 1.21.1: a level's saved data by name; saving writes each dirty one with save, and a new storage loads from those tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;
    private final HolderLookup.Provider registries;

    // stand-in only: the tags stand for the files of the data folder
    public DimensionDataStorage(Map<String, CompoundTag> saved, HolderLookup.Provider registries) {
        this.saved = saved;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            // Tags load here without the data fixing that Minecraft applies through the factory's
            // type.
            data = tag == null ? factory.constructor().get() : factory.deserializer().apply(tag.getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    // stand-in only: what the data folder's file of that name would hold now, or null if there is none
    public CompoundTag file(String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            return saved.get(name);
        }
        CompoundTag file = new CompoundTag();
        file.put("data", data.save(new CompoundTag(), registries));
        return file;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            saved.put(name, file(name));
            data.setDirty(false);
        });
    }
}
