package xyz.renvano.indexor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cada trabajo del mod, arrancado por el cliente stand-in como lo arranca el juego, con las líneas del jugador. */
class JobsTest {

    @TempDir
    Path game;

    private List<String> play(String osLanguage, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.language=" + osLanguage, "-Duser.country=", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.knot.KnotClient", "--gameDir", game.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (Writer in = new java.io.OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        List<String> out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        assertEquals(0, process.waitFor());
        return out;
    }

    @Test
    void extraLanguageFeedsCreativeRecipesAndSearch() throws Exception {
        assertEquals(List.of("", "",
                        "Añadido es_es a los idiomas de búsqueda.",
                        "minecraft:stone", "minecraft:stone", "minecraft:stone", "minecraft:stone",
                        "\"AZUCAR\" -> 1 resultado(s):", "  - minecraft:sugar"),
                play("en", "creative piedra", "recipes piedra", "join", "/indexor addlang es_es",
                        "creative piedra", "creative stone", "recipes piedra", "recipes stone", "/indexor search AZUCAR"));
    }

    @Test
    void languageChangeRebuildsWithTheActiveLanguage() throws Exception {
        assertEquals(List.of("\"piedra\" -> 0 resultado(s):", "\"piedra\" -> 1 resultado(s):", "  - minecraft:stone"),
                play("en", "join", "/indexor search piedra", "language es_es", "/indexor search piedra"));
    }

    @Test
    void settingsCommandsAreKeptAcrossRestart() throws Exception {
        assertEquals(List.of("Añadido FR_FR a los idiomas de búsqueda.", "de_de no estaba en la lista.",
                        "guessNativeLanguage = false", "alternativeNativeLanguage = xx_yy"),
                play("en", "join", "/indexor addlang FR_FR", "/indexor removelang de_de",
                        "/indexor nativeguess false", "/indexor setnative xx_yy"));
        assertEquals(List.of("Idiomas extra: [fr_fr] | guessNativeLanguage=false | alternativeNativeLanguage=xx_yy",
                        "Quitado fr_fr.", "Idiomas extra: [] | guessNativeLanguage=false | alternativeNativeLanguage=xx_yy"),
                play("en", "join", "/indexor list", "/indexor removelang fr_fr", "/indexor list"));
    }

    @Test
    void nativeLanguageFromOsIsIndexedAndProposedOnFirstJoinOnly() throws Exception {
        List<String> first = play("es", "creative piedra", "tab /indexor addlang e", "join");
        assertEquals(List.of("minecraft:stone", "en_us es_es"), first.subList(0, 2));
        assertEquals(3, first.size());
        assertEquals(true, first.get(2).contains("es_es"));
        assertEquals(List.of(), play("es", "join"));
    }

    @Test
    void searchShowsTwentyAndCountsTheRest() throws Exception {
        Path lang = Files.createDirectories(game.resolve("resourcepacks/gems/assets/test/lang"));
        Files.writeString(lang.resolve("en_us.json"), IntStream.range(0, 25)
                .mapToObj(i -> "\"item.test.gem" + i + "\": \"Gem " + i + "\"").collect(Collectors.joining(",", "{", "}")));
        List<String> out = play("en", "join", "/indexor search gem");
        assertEquals(List.of("\"gem\" -> 25 resultado(s):", "  ... y 5 más"), List.of(out.get(0), out.get(21)));
        assertEquals(22, out.size());
    }
}
