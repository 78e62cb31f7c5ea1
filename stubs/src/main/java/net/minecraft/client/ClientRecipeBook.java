// Stand-in de Minecraft: el libro de recetas del jugador.
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

public class ClientRecipeBook {

    private final List<RecipeCollection> collections;

    public ClientRecipeBook(List<RecipeCollection> collections) {
        this.collections = collections;
    }

    public List<RecipeCollection> getCollections() {
        return collections;
    }
}
