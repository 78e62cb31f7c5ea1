// Stand-in de Fabric API: registro de comandos del cliente.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {

    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess) ->
            listeners.forEach(l -> l.register(dispatcher, registryAccess)));

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, RegistryAccess registryAccess);
}
