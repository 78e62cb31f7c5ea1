// Stand-in de Minecraft: el jugador; cada mensaje de chat sale en una línea, sin los códigos de formato §.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {

    public void sendSystemMessage(Component message) {
        System.out.println(message.getString().replaceAll("\u00a7.", ""));
    }
}
