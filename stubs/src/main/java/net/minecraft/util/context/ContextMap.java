// Stand-in de Minecraft: mapa de contexto (las recetas stand-in no lo consultan).
package net.minecraft.util.context;

public final class ContextMap {
}
