// Stand-in de Fabric API: listener que se ejecuta en cada (re)carga de recursos.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public interface SimpleSynchronousResourceReloadListener {

    Identifier getFabricId();

    void onResourceManagerReload(ResourceManager manager);
}
