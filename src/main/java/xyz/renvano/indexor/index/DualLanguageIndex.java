/*
 * Singleton search index that maps every registered block and item id to normalized display names
 * in several languages. rebuild picks the languages to index: en_us, the resolved native language
 * and configured extras, minus the active one. It reads their lang JSON through a per-language,
 * per-namespace cache and also records the active-language name from I18n. search lowercases and
 * strips accents from the query, then matches it as a substring of any stored name. The commands,
 * the join hook and the reload path all share state through INSTANCE.
 */
package xyz.renvano.indexor.index;

import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import xyz.renvano.indexor.Indexor;
import xyz.renvano.indexor.config.IndexorConfig;

/**
 * Guarda pares {@code Identifier -> terminos de busqueda}, donde los terminos
 * son acumulados de varios idiomas (en_us + nativo + extras configurados).
 *
 * <p>La busqueda es case-insensitive y tolera ausencia de acentos.</p>
 */
public final class DualLanguageIndex {

    private static final DualLanguageIndex INSTANCE = new DualLanguageIndex();
    /**
     * Matches the combining marks that NFKD decomposition splits off accented letters.
     */
    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * An id present in both the block and item registries gets its terms merged into one set.
     */
    private final Map<Identifier, Set<String>> searchTerms = new HashMap<>();
    /**
     * Cleared on every rebuild so reloaded packs are read again.
     */
    private final Map<String, Map<String, Map<String, String>>> langCache = new HashMap<>(); // locale -> namespace -> key -> value
    /**
     * Stays false until the first rebuild finishes; nothing resets it.
     */
    private boolean built = false;
    /**
     * Kept so commands can rebuild outside a resource reload.
     */
    private ResourceManager lastResourceManager;

    private DualLanguageIndex() {}

    public static DualLanguageIndex getInstance() {
        return INSTANCE;
    }

    public boolean isBuilt() {
        return built;
    }

    public int size() {
        return searchTerms.size();
    }

    public ResourceManager lastResourceManager() {
        return lastResourceManager;
    }

    /**
     * Reconstruye el indice desde cero. Llamar al (re)cargar los recursos.
     */
    public void rebuild(ResourceManager resourceManager) {
        this.lastResourceManager = resourceManager;
        this.searchTerms.clear();
        this.langCache.clear();

        String activeMcLang = currentActiveLangCode();
        java.util.Set<String> available = listAvailableLangCodes(resourceManager);

        // Conjunto final de locales a indexar: en_us + nativo detectado + extras
        java.util.Set<String> langsToIndex = new LinkedHashSet<>();
        langsToIndex.add("en_us"); // en_us se indexa siempre
        NativeLangResolver.resolve(activeMcLang, available).ifPresent(langsToIndex::add);
        langsToIndex.addAll(IndexorConfig.getInstance().extraLangs());
        // The active language is already covered by I18n.get in indexEntry. With active en_us,
        // resolved native es_es and extras [fr_fr, es_es], the set is {en_us, es_es, fr_fr}, which
        // becomes {es_es, fr_fr}.
        langsToIndex.remove(activeMcLang); // el mc usa su idioma — ya viene via I18n.get

        // Recorre todos los bloques e items registrados
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            // getDescriptionId supplies the translation key looked up in every indexed language.
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            indexEntry(id, block.getDescriptionId(), resourceManager, langsToIndex);
        }
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
            Item item = BuiltInRegistries.ITEM.getValue(id);
            indexEntry(id, item.getDescriptionId(), resourceManager, langsToIndex);
        }

        // Set only after both registries are indexed.
        built = true;

        if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
            Indexor.LOGGER.info("\u00cdndice reconstruido: " + searchTerms.size()
                    + " entradas. Idiomas: activo=" + activeMcLang
                    + " + " + langsToIndex);
        }
    }

    private void indexEntry(Identifier id, String translationKey, ResourceManager rm, java.util.Set<String> langs) {
        // Terms accumulate across calls, so a block and an item sharing an id add to the same set.
        Set<String> terms = searchTerms.computeIfAbsent(id, k -> new HashSet<>());

        // Termino en el idioma activo (el que se ve)
        addNormalized(terms, I18n.get(translationKey));

        // Terminos en cada idioma adicional
        for (String lang : langs) {
            String namespace = id.getNamespace();
            Map<String, String> table = loadLang(namespace, lang, rm);
            // A key absent from that language gives null, which addNormalized ignores.
            addNormalized(terms, table.get(translationKey));
        }
    }

    /**
     * Loads each language and namespace pair once per rebuild. Later resources in the stack
     * overwrite keys from earlier ones. A missing file yields an empty map, which is cached too.
     */
    private Map<String, String> loadLang(String namespace, String langCode, ResourceManager rm) {
        return langCache
                .computeIfAbsent(langCode, l -> new HashMap<>())
                .computeIfAbsent(namespace, ns -> {
                    Map<String, String> map = new HashMap<>();
                    Identifier langId = Identifier.fromNamespaceAndPath(ns, "lang/" + langCode + ".json");
                    try {
                        for (net.minecraft.server.packs.resources.Resource resource : rm.getResourceStack(langId)) {
                            try (java.io.Reader reader = new java.io.InputStreamReader(resource.open(), java.nio.charset.StandardCharsets.UTF_8)) {
                                JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                                for (String key : json.keySet()) {
                                    map.put(key, json.get(key).getAsString());
                                }
                            }
                        }
                    } catch (java.io.IOException ignored) {}
                    return map;
                });
    }

    private void addNormalized(Set<String> terms, String raw) {
        // Null or blank names add no term.
        if (raw == null || raw.isBlank()) return;
        terms.add(normalize(raw));
    }

    /** Convierte a minusculas y quita diacriticos. */
    public static String normalize(String input) {
        // Locale.ROOT keeps lowercasing independent of the system locale.
        String lower = input.toLowerCase(Locale.ROOT);
        // NFKD splits "á" into "a" plus a combining accent, which the next line removes, so
        // "Lámpara" becomes "lampara".
        String decomposed = Normalizer.normalize(lower, Normalizer.Form.NFKD);
        return DIACRITICS.matcher(decomposed).replaceAll("");
    }

    /**
     * Busca una consulta y devuelve los ids que matchean. Búsqueda por
     * contiene (substring) tomando los términos normalizados.
     */
    public Set<Identifier> search(String rawQuery) {
        String query = normalize(rawQuery);
        Set<Identifier> results = new HashSet<>();
        // A blank query returns nothing, because contains("") would match every entry.
        if (query.isBlank()) return results;

        for (Map.Entry<Identifier, Set<String>> entry : searchTerms.entrySet()) {
            for (String term : entry.getValue()) {
                if (term.contains(query)) {
                    results.add(entry.getKey());
                    // One matching term is enough to include the id.
                    break;
                }
            }
        }
        return results;
    }

    /** Idioma actual seleccionado por el juego (ej: "es_es"). */
    public static String currentActiveLangCode() {
        return Minecraft.getInstance().getLanguageManager().getSelected();
    }

    /** Lista los codigos de idioma disponibles en /resources/lang del cliente. */
    public static java.util.Set<String> listAvailableLangCodes(ResourceManager rm) {
        java.util.Set<String> out = new HashSet<>();
        // Scans lang folders in every namespace; a code found in several namespaces appears once
        // in the set.
        for (Identifier id : rm.listResources("lang", location -> location.getPath().endsWith(".json")).keySet()) {
            String path = id.getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            // For example "lang/es_es.json" becomes "es_es.json" and then "es_es".
            out.add(file.substring(0, file.length() - ".json".length()));
        }
        return out;
    }
}
