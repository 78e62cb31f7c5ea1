// Stand-in de Minecraft: tipo de pack de recursos.
package net.minecraft.server.packs;

public enum PackType {
    /**
     * There is no SERVER_DATA constant here.
     */
    CLIENT_RESOURCES
}
