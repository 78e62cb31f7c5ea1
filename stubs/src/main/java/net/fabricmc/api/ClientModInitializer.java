// Stand-in de Fabric Loader: el entrypoint "client" de fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
