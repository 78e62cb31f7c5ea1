// Stand-in de Minecraft: el cliente (jugador, nivel, idioma, recursos y árboles de búsqueda).
package net.minecraft.client;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.SessionSearchTrees;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.level.block.Block;

/**
 * Unlike the game, blocks and items are built from language keys, resources reload synchronously,
 * and entering a world is a direct call rather than a server connection.
 */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    private final LanguageManager languageManager = new LanguageManager();
    private final SessionSearchTrees searchTrees = new SessionSearchTrees();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public SessionSearchTrees searchTrees() {
        return searchTrees;
    }

    /** Un bloque y su ítem por cada clave block.<ns>.<path>, y un ítem por cada item.<ns>.<path> de los en_us.json. */
    public void registerContent() {
        for (String key : loadLanguage(new ResourceManager(resourcePacks()), "en_us").keySet()) {
            String[] parts = key.split("\\.");
            if (parts.length != 3 || !(parts[0].equals("block") || parts[0].equals("item"))) continue;
            Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[2]);
            if (parts[0].equals("block")) BuiltInRegistries.BLOCK.register(id, new Block(key));
            if (BuiltInRegistries.ITEM.getValue(id) == null) BuiltInRegistries.ITEM.register(id, new Item(key));
        }
    }

    /** Vuelve a leer los packs y el idioma seleccionado, y ejecuta los listeners de recarga (F3+T). */
    public void reloadResources() {
        ResourceManager manager = new ResourceManager(resourcePacks());
        Map<String, String> table = loadLanguage(manager, "en_us");
        table.putAll(loadLanguage(manager, languageManager.getSelected()));
        I18n.setLanguage(table);
        // The reload listeners run here before the call returns, with no return value, whereas the
        // game's reloadResources returns a CompletableFuture and reloads in the background.
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).reload(manager);
    }

    /** Entra en un mundo: jugador, nivel, libro de recetas (una por ítem registrado) y eventos JOIN. */
    public void join() {
        player = new LocalPlayer();
        level = new ClientLevel();
        List<RecipeCollection> book = BuiltInRegistries.ITEM.keySet().stream()
                .map(id -> new RecipeCollection(List.of(new RecipeDisplayEntry(new ItemStack(BuiltInRegistries.ITEM.getValue(id))))))
                .toList();
        searchTrees.updateRecipes(new ClientRecipeBook(book), level);
        // Fabric passes the client packet listener and packet sender here, but this stub passes
        // null for both, so JOIN handlers receive null.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
    }

    private static Path resourcePacks() {
        return FabricLoader.getInstance().getGameDir().resolve("resourcepacks");
    }

    private static Map<String, String> loadLanguage(ResourceManager manager, String code) {
        Map<String, String> table = new LinkedHashMap<>();
        for (Identifier id : manager.listResources("lang", id -> id.getPath().equals("lang/" + code + ".json")).keySet()) {
            for (Resource resource : manager.getResourceStack(id)) {
                try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> table.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return table;
    }
}
