package xyz.renvano.indexor.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import xyz.renvano.indexor.Indexor;

/**
 * Acceso a la config de Indexor. Basado en NightConfig (TOML).
 * Singleton simple: una única instancia.
 *
 * <p>Claves:</p>
 * <ul>
 *   <li>{@code extraLangs}: lista de códigos de idioma extra para indexar (ej: ["es_es", "fr_fr"]).</li>
 *   <li>{@code askedAboutAutoDetect}: bandera de "ya se le preguntó si activar el idioma nativo".</li>
 *   <li>{@code guessNativeLanguage}: si Indexor debe intentar adivinar el idioma nativo del jugador.</li>
 *   <li>{@code alternativeNativeLanguage}: idioma nativo elegido manualmente (vacío = auto).</li>
 * </ul>
 */
public class IndexorConfig {

    /**
     * Single TOML file in the Fabric config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("indexor.toml");
    private static IndexorConfig instance;

    private final CommentedFileConfig backing;

    private IndexorConfig(CommentedFileConfig backing) {
        this.backing = backing;
    }

    /**
     * Loaded lazily on first use. Later calls return the same instance.
     */
    public static IndexorConfig getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    public static IndexorConfig load() {
        // If the file is missing, NightConfig creates it from the bundled default resource.
        CommentedFileConfig config = CommentedFileConfig.builder(PATH)
                .defaultResource("/indexor.toml")
                .sync() // NightConfig 3.7+ guarda en segundo plano por defecto: save() debe escribir ya
                .build();
        config.load();
        return new IndexorConfig(config);
    }

    /**
     * Failures are only logged. The in-memory values stay changed for this session.
     */
    public void save() {
        try {
            backing.save();
        } catch (Exception e) {
            Indexor.LOGGER.warn("[indexor] No se pudo guardar la config", e);
        }
    }

    // === Getters / setters ===

    public Set<String> extraLangs() {
        // Returns a new insertion-ordered set on every call. A missing key gives an empty set, and
        // duplicate entries in the file collapse to one.
        List<String> list = backing.getOrElse("extraLangs", List.of());
        return new LinkedHashSet<>(list);
    }

    public void setExtraLangs(Set<String> langs) {
        // Stored as an immutable list copy in the set's iteration order.
        backing.set("extraLangs", List.copyOf(langs));
    }

    public boolean askedAboutAutoDetect() {
        return backing.getOrElse("askedAboutAutoDetect", false);
    }

    public void setAskedAboutAutoDetect(boolean value) {
        backing.set("askedAboutAutoDetect", value);
    }

    public boolean guessNativeLanguage() {
        // Defaults to true when the key is absent.
        return backing.getOrElse("guessNativeLanguage", true);
    }

    public void setGuessNativeLanguage(boolean value) {
        backing.set("guessNativeLanguage", value);
    }

    public String alternativeNativeLanguage() {
        // An empty string means no manual choice, which lets NativeLangResolver guess.
        return backing.getOrElse("alternativeNativeLanguage", "");
    }

    public void setAlternativeNativeLanguage(String value) {
        backing.set("alternativeNativeLanguage", value);
    }
}
