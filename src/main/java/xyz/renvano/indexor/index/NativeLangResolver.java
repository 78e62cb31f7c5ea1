package xyz.renvano.indexor.index;

import java.util.Locale;

import xyz.renvano.indexor.config.IndexorConfig;

/**
 * Decide qué idioma "nativo" usar al construir el índice.
 *
 * <p>Reglas:</p>
 * <ol>
 *   <li>Si {@code alternativeNativeLanguage} está definido y existe en los recursos,
 *       se usa ese.</li>
 *   <li>Si {@code guessNativeLanguage = false}, no se agrega ninguno (solo en_us + extras).</li>
 *   <li>Si el idioma activo del juego NO es inglés, se respeta el activo como nativo.</li>
 *   <li>Si el activo es inglés y guess=true, se usa el idioma del SO (si está disponible).</li>
 * </ol>
 */
public class NativeLangResolver {

    /**
     * Returns at most one locale code, and only one contained in availableLangCodes.
     */
    public static java.util.Optional<String> resolve(String activeMcLang, java.util.Set<String> availableLangCodes) {
        IndexorConfig cfg = IndexorConfig.getInstance();

        // 1) Override manual del usuario gana siempre
        if (!cfg.alternativeNativeLanguage().isBlank()) {
            // The manual value is used only if some resource pack provides it. Otherwise no native
            // language is added, and the OS guess is not tried.
            return availableLangCodes.contains(cfg.alternativeNativeLanguage())
                    ? java.util.Optional.of(cfg.alternativeNativeLanguage())
                    : java.util.Optional.empty();
        }

        // 2) El usuario desactivó el guess
        if (!cfg.guessNativeLanguage()) return java.util.Optional.empty();

        // 3) Si no está en inglés, ese es su idioma nativo
        if (!activeMcLang.equalsIgnoreCase("en_us")) return java.util.Optional.empty();

        // 4) Está en inglés → intentar adivinar por el SO
        return guessFromOS(availableLangCodes);
    }

    private static java.util.Optional<String> guessFromOS(java.util.Set<String> availableLangCodes) {
        java.util.Locale os = Locale.getDefault();
        // Language and country are compared in lower case, matching codes such as "es_mx".
        String lang = os.getLanguage().toLowerCase(Locale.ROOT);   // ej: "es"
        String country = os.getCountry().toLowerCase(Locale.ROOT); // ej: "es"

        if (lang.isBlank() || lang.equals("en")) return java.util.Optional.empty();

        // A blank country reuses the language. For example, "fr" with no country tries "fr_fr",
        // while "es" with "MX" tries "es_mx".
        String exact = lang + "_" + (country.isBlank() ? lang : country);
        if (availableLangCodes.contains(exact)) return java.util.Optional.of(exact);

        // Fallback: cualquier variante del mismo idioma base (es_es, es_mx, ...)
        return availableLangCodes.stream()
                .filter(c -> c.startsWith(lang + "_"))
                .sorted()
                .findFirst();
    }
}
