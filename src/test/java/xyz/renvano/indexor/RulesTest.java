package xyz.renvano.indexor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.renvano.indexor.command.IndexorCommand;
import xyz.renvano.indexor.config.IndexorConfig;
import xyz.renvano.indexor.index.DualLanguageIndex;
import xyz.renvano.indexor.index.NativeLangResolver;

/** Las reglas en que se apoyan los trabajos, con las clases del mod. */
class RulesTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void gameDir() {
        System.setProperty("fabric.gameDir", game.toString());
    }

    @Test
    void configIsWrittenFromTheDefaultResourceAndReadBack() throws Exception {
        IndexorConfig cfg = IndexorConfig.load();
        assertEquals(Files.readString(Path.of(getClass().getResource("/indexor.toml").toURI())),
                Files.readString(game.resolve("config/indexor.toml")));
        cfg.setExtraLangs(Set.of("de_de"));
        cfg.save();
        assertEquals(Set.of("de_de"), IndexorConfig.load().extraLangs());
    }

    @Test
    void nativeLanguageRules() {
        IndexorConfig cfg = IndexorConfig.getInstance();
        Set<String> packs = Set.of("en_us", "es_es", "es_mx", "fr_fr");
        Locale os = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "AR"));
            cfg.setAlternativeNativeLanguage("fr_fr");
            assertEquals(Optional.of("fr_fr"), NativeLangResolver.resolve("en_us", packs));
            cfg.setAlternativeNativeLanguage("xx_yy");
            assertEquals(Optional.empty(), NativeLangResolver.resolve("en_us", packs));
            cfg.setAlternativeNativeLanguage("");
            assertEquals(Optional.of("es_es"), NativeLangResolver.resolve("en_us", packs));
            assertEquals(Optional.empty(), NativeLangResolver.resolve("fr_fr", packs));
            Locale.setDefault(new Locale("es", "MX"));
            assertEquals(Optional.of("es_mx"), NativeLangResolver.resolve("en_us", packs));
            cfg.setGuessNativeLanguage(false);
            assertEquals(Optional.empty(), NativeLangResolver.resolve("en_us", packs));
        } finally {
            cfg.setGuessNativeLanguage(true);
            Locale.setDefault(os);
        }
    }

    @Test
    void searchNeedsTheIndexThenMatchesNormalizedSubstrings() throws Exception {
        List<String> chat = new ArrayList<>();
        Minecraft.getInstance().player = new LocalPlayer() {
            @Override
            public void sendSystemMessage(Component message) {
                chat.add(message.getString());
            }
        };
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        IndexorCommand.register(dispatcher);
        dispatcher.execute("indexor search piedra", null);
        assertEquals(List.of("\u00a7cEl \u00edndice todav\u00eda no se ha construido."), chat);

        Minecraft.getInstance().registerContent();
        IndexorConfig.getInstance().setExtraLangs(Set.of("es_es"));
        DualLanguageIndex index = DualLanguageIndex.getInstance();
        index.rebuild(new ResourceManager(game));
        assertEquals(Set.of(Identifier.fromNamespaceAndPath("minecraft", "stone")), index.search("IEDR"));
        assertEquals(Set.of(Identifier.fromNamespaceAndPath("minecraft", "sugar")), index.search("AZUCAR"));
        assertEquals(Set.of(), index.search("  "));
    }
}
