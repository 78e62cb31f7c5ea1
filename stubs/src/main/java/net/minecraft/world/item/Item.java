// Stand-in de Minecraft: un ítem, con su clave de traducción.
package net.minecraft.world.item;

public class Item {

    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
