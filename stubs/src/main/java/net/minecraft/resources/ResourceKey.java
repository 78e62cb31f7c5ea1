// Stand-in de Minecraft: clave tipada de un registro.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
