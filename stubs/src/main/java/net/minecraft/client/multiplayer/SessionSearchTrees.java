// Stand-in de Minecraft: los árboles de búsqueda vanilla; buscan en el nombre del idioma seleccionado, sin distinguir mayúsculas.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SessionSearchTrees {

    private List<RecipeCollection> collections = List.of();

    public void updateRecipes(ClientRecipeBook recipeBook, Level level) {
        this.collections = recipeBook.getCollections();
    }

    public SearchTree<RecipeCollection> recipes() {
        List<RecipeCollection> all = collections;
        return text -> all.stream()
                .filter(rc -> rc.getRecipes().stream().anyMatch(entry -> nameContains(entry.result(), text))).toList();
    }

    public SearchTree<ItemStack> creativeNameSearch() {
        return text -> BuiltInRegistries.ITEM.keySet().stream()
                .map(id -> new ItemStack(BuiltInRegistries.ITEM.getValue(id))).filter(stack -> nameContains(stack, text)).toList();
    }

    /**
     * Unlike the game, which builds its search indexes ahead of time and also matches ids, each
     * search here rescans every entry against the translated name only.
     */
    private static boolean nameContains(ItemStack stack, String text) {
        return I18n.get(stack.getItem().getDescriptionId()).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
