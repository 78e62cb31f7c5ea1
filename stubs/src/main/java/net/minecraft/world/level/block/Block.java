// Stand-in de Minecraft: un bloque, con su clave de traducción.
package net.minecraft.world.level.block;

public class Block {

    private final String descriptionId;

    public Block(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
