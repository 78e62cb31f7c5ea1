/*
 * Builds the client command tree under /indexor. It has a search that prints matches from the
 * shared index, plus subcommands that edit language settings in the config. Each settings handler
 * changes the config, saves it, then rebuilds the index from the last resource manager. That way
 * the change applies without a resource reload. The rebuild is skipped when no reload has happened
 * yet. All output goes to the local player's chat as system messages.
 */
package xyz.renvano.indexor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.resources.Identifier;

import xyz.renvano.indexor.config.IndexorConfig;
import xyz.renvano.indexor.index.DualLanguageIndex;

public final class IndexorCommand {

    /**
     * Offers the lang file codes found in the last resource manager; before the first reload it
     * offers nothing. SharedSuggestionProvider.suggest keeps only entries matching what has been
     * typed.
     */
    private static final SuggestionProvider<FabricClientCommandSource> LANG_SUGGESTIONS = (context, builder) -> {
        net.minecraft.server.packs.resources.ResourceManager rm = DualLanguageIndex.getInstance().lastResourceManager();
        java.util.Set<String> codes = rm != null ?
                DualLanguageIndex.listAvailableLangCodes(rm) : java.util.Set.of();
        return SharedSuggestionProvider.suggest(codes, builder);
    };

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("indexor")

                // /indexor search <query>
                .then(ClientCommands.literal("search")
                        .then(ClientCommands.argument("query", StringArgumentType.greedyString())
                                .executes(ctx -> runSearch(StringArgumentType.getString(ctx, "query")))))

                // /indexor addlang <code>
                .then(ClientCommands.literal("addlang")
                        .then(ClientCommands.argument("code", StringArgumentType.word())
                                .suggests(LANG_SUGGESTIONS)
                                .executes(ctx -> addLang(StringArgumentType.getString(ctx, "code")))))

                // /indexor removelang <code>
                .then(ClientCommands.literal("removelang")
                        .then(ClientCommands.argument("code", StringArgumentType.word())
                                .suggests(LANG_SUGGESTIONS)
                                .executes(ctx -> removeLang(StringArgumentType.getString(ctx, "code")))))

                // /indexor list
                .then(ClientCommands.literal("list")
                        .executes(ctx -> listLangs()))

                // /indexor nativeguess <true|false>
                .then(ClientCommands.literal("nativeguess")
                        .then(ClientCommands.argument("enabled", BoolArgumentType.bool())
                                .executes(ctx -> setNativeGuess(BoolArgumentType.getBool(ctx, "enabled")))))

                // /indexor setnative <code>
                .then(ClientCommands.literal("setnative")
                        .then(ClientCommands.argument("code", StringArgumentType.word())
                                .suggests(LANG_SUGGESTIONS)
                                .executes(ctx -> setNative(StringArgumentType.getString(ctx, "code"))))));
    }

    // === Handlers ===

    private static int runSearch(String query) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        DualLanguageIndex index = DualLanguageIndex.getInstance();

        // Returning 0 makes Brigadier treat the command as producing no result.
        if (client.player == null) return 0;
        if (!index.isBuilt()) {
            message("\u00a7cEl \u00edndice todav\u00eda no se ha construido.");
            return 0;
        }

        // search normalizes the query, so case and accents in the input do not matter.
        java.util.Set<Identifier> results = index.search(query);
        message("\u00a77\"" + query + "\" -> " + results.size() + " resultado(s):");
        // Sorting by the "namespace:path" string gives alphabetical output, and only the first 20
        // are printed. With 27 results, 20 lines are shown and then a line reporting the remaining
        // 7.
        results.stream()
                .map(Identifier::toString)
                .sorted()
                .limit(20)
                .forEach(id -> message("  \u00a7f- " + id));
        if (results.size() > 20) message("  \u00a78... y " + (results.size() - 20) + " m\u00e1s");
        // Returns the total match count, not the number of lines printed.
        return results.size();
    }

    private static int addLang(String code) {
        IndexorConfig cfg = IndexorConfig.getInstance();
        // extraLangs builds a new set each call, so the change only sticks because of
        // setExtraLangs below. Codes are lowercased, so "ES_ES" and "es_es" collapse to one entry.
        // Adding an existing code still saves and rebuilds.
        java.util.Set<String> langs = cfg.extraLangs();
        langs.add(code.toLowerCase());
        cfg.setExtraLangs(langs);
        cfg.save();
        forceRebuildIfPossible();
        message("\u00a7aA\u00f1adido " + code + " a los idiomas de b\u00fasqueda.");
        return 1;
    }

    private static int removeLang(String code) {
        IndexorConfig cfg = IndexorConfig.getInstance();
        java.util.Set<String> langs = cfg.extraLangs();
        // Matches the lowercased form; a missing code yields 0 but the config is still written and
        // the index rebuilt.
        boolean removed = langs.remove(code.toLowerCase());
        cfg.setExtraLangs(langs);
        cfg.save();
        forceRebuildIfPossible();
        message(removed ? "\u00a7aQuitado " + code + "." : "\u00a7e" + code + " no estaba en la lista.");
        return removed ? 1 : 0;
    }

    private static int listLangs() {
        IndexorConfig cfg = IndexorConfig.getInstance();
        message("\u00a77Idiomas extra: \u00a7f" + cfg.extraLangs()
                + "\u00a77 | guessNativeLanguage=\u00a7f" + cfg.guessNativeLanguage()
                + "\u00a77 | alternativeNativeLanguage=\u00a7f"
                + (cfg.alternativeNativeLanguage().isBlank() ? "(ninguno)" : cfg.alternativeNativeLanguage()));
        return 1;
    }

    private static int setNativeGuess(boolean enabled) {
        IndexorConfig cfg = IndexorConfig.getInstance();
        cfg.setGuessNativeLanguage(enabled);
        cfg.save();
        // The rebuild makes NativeLangResolver see the new flag immediately.
        forceRebuildIfPossible();
        message("\u00a7aguessNativeLanguage = " + enabled);
        return 1;
    }

    private static int setNative(String code) {
        IndexorConfig cfg = IndexorConfig.getInstance();
        // Stored lowercased; the resolver only uses it when that exact code exists among the
        // loaded lang files.
        cfg.setAlternativeNativeLanguage(code.toLowerCase());
        cfg.save();
        forceRebuildIfPossible();
        message("\u00a7aalternativeNativeLanguage = " + code);
        return 1;
    }

    /**
     * Lets setting changes take effect without a resource reload; before the first reload there is
     * nothing to rebuild from.
     */
    private static void forceRebuildIfPossible() {
        net.minecraft.server.packs.resources.ResourceManager rm = DualLanguageIndex.getInstance().lastResourceManager();
        if (rm != null) {
            DualLanguageIndex.getInstance().rebuild(rm);
        }
    }

    private static void message(String text) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (client.player != null) {
            // literal() keeps the section-sign colour codes in the text as formatting.
            client.player.sendSystemMessage(net.minecraft.network.chat.Component.literal(text));
        }
    }
}
