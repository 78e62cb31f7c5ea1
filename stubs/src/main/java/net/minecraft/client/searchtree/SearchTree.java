// Stand-in de Minecraft: un árbol de búsqueda por texto.
package net.minecraft.client.searchtree;

import java.util.List;

@FunctionalInterface
public interface SearchTree<T> {
    List<T> search(String text);
}
