// Stand-in de Fabric API: la fuente de un comando del cliente (el mod no la consulta).
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
