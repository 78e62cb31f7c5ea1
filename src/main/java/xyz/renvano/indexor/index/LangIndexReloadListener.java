package xyz.renvano.indexor.index;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import xyz.renvano.indexor.Indexor;

/**
 * Reconstruye el {@link DualLanguageIndex} cada vez que se (re)cargan los recursos
 * del cliente (inicio del juego, F3+T, cambio de idioma).
 */
public class LangIndexReloadListener implements SimpleSynchronousResourceReloadListener {

    @Override
    public Identifier getFabricId() {
        return Indexor.id("lang_index");
    }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        DualLanguageIndex.getInstance().rebuild(manager);
    }
}
