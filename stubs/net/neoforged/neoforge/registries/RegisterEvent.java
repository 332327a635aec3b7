// Stand-in for NeoForge 21.1: fired on the mod bus once for each registry, to register the mods' objects into it.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /**
     * Only the Consumer overload; NeoForge also registers by name and supplier.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (registryKey.equals(key)) {
            consumer.accept(new Helper<>((Registry<T>) registry));
        }
    }

    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);
    }

    private static final class Helper<T> implements RegisterHelper<T> {
        private final Registry<T> registry;

        private Helper(Registry<T> registry) {
            this.registry = registry;
        }

        @Override
        public void register(ResourceLocation name, T value) {
            Registry.register(registry, name, value);
        }
    }
}
