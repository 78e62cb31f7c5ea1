// Stand-in de Minecraft: una receta del libro, con el ítem que produce.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;

public record RecipeDisplayEntry(ItemStack result) {

    /**
     * The context is ignored here.
     */
    public List<ItemStack> resultItems(ContextMap context) {
        return List.of(result);
    }
}
