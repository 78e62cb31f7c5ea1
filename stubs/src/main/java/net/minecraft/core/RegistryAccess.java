// Stand-in de Minecraft: acceso a los registros por su clave.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        // Only the item registry resolves here.
        if (key.equals(Registries.ITEM)) return (Registry<T>) BuiltInRegistries.ITEM;
        throw new IllegalStateException("Missing registry: " + key.location());
    }
}
