// Stand-in de Minecraft: texto de chat, literal o traducido con el idioma seleccionado.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

@FunctionalInterface
public interface Component {

    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key, Object... args) {
        return () -> I18n.get(key, args);
    }
}
