// Stand-in de Minecraft: contexto para resolver lo que muestra una receta.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public final class SlotDisplayContext {

    public static ContextMap fromLevel(Level level) {
        // The level is ignored and the map is empty.
        return new ContextMap();
    }
}
