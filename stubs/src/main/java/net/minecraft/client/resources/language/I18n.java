// Stand-in de Minecraft: traducciones del idioma seleccionado sobre en_us (la clave si no hay ninguna).
package net.minecraft.client.resources.language;

import java.util.Map;

public final class I18n {

    private static Map<String, String> language = Map.of();

    public static void setLanguage(Map<String, String> table) {
        language = table;
    }

    public static String get(String key, Object... args) {
        // A bad format string throws here, while the game's I18n returns an error text instead.
        return String.format(language.getOrDefault(key, key), args);
    }
}
