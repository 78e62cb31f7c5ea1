/*
 * Client entry point that connects the mod to the game. It registers a resource reload listener
 * that rebuilds the search index and registers the /indexor command tree. On each world join it
 * may offer a native language, once. That join hook needs the resource manager stored by an
 * earlier index rebuild, so it cannot suggest anything before the first resource load.
 */
package xyz.renvano.indexor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.renvano.indexor.command.IndexorCommand;
import xyz.renvano.indexor.config.IndexorConfig;
import xyz.renvano.indexor.index.DualLanguageIndex;
import xyz.renvano.indexor.index.LangIndexReloadListener;
import xyz.renvano.indexor.index.NativeLangResolver;

public class Indexor implements ClientModInitializer {

    /**
     * Used both as the logger name and as the namespace for id(), so id("foo") gives indexor:foo.
     */
    public static final String MOD_ID = "indexor";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Indexor inicializando...");

        // 1) Listener que reconstruirá el índice al (re)cargar recursos (F3+T)
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(new LangIndexReloadListener());

        // 2) Comandos del cliente
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            IndexorCommand.register(dispatcher);
        });

        // 3) Aviso "¿quieres activar el idioma nativo?" al entrar por primera vez
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Runs on every join; the persisted config flag checked inside makes the prompt appear
            // at most once.
            notifyNativeGuessIfNeeded(client);
        });
    }

    /**
     * Si es la primera entrada del jugador y todavía no se le ha preguntado,
     * propone activar el idioma nativo detectado.
     */
    private void notifyNativeGuessIfNeeded(net.minecraft.client.Minecraft client) {
        IndexorConfig cfg = IndexorConfig.getInstance();
        if (cfg.askedAboutAutoDetect()) return;

        // The flag is set and saved before anything else is checked, so every later join returns
        // at the check above, whether or not a message is sent below.
        cfg.setAskedAboutAutoDetect(true);
        cfg.save();

        // Null until DualLanguageIndex.rebuild has run at least once.
        net.minecraft.server.packs.resources.ResourceManager rm = DualLanguageIndex.getInstance().lastResourceManager();
        if (rm == null) return;

        String active = DualLanguageIndex.currentActiveLangCode();
        java.util.Set<String> available = DualLanguageIndex.listAvailableLangCodes(rm);
        // resolve returns the manual override if it is an available code. It returns empty when
        // guessing is off or the active language is not en_us. Otherwise it guesses from the OS
        // locale: with en_us active, an es_ES locale and es_es available, guess is "es_es".
        NativeLangResolver.resolve(active, available).ifPresent(guess -> {
            // Only a manual override can equal the active code, since guessing only happens while
            // en_us is active.
            if (guess.equals(active)) return; // ya es el idioma activo → no molestar

            message(net.minecraft.network.chat.Component.translatable(
                    "indexor.message.native_guess", guess));
        });
    }

    private void message(net.minecraft.network.chat.Component text) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        // Without a player (not in a world) the message is dropped silently.
        if (client.player != null) client.player.sendSystemMessage(text);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
