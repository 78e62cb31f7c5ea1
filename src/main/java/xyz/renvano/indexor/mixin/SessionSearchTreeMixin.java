package xyz.renvano.indexor.mixin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.SessionSearchTrees;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.renvano.indexor.index.DualLanguageIndex;

@Mixin(SessionSearchTrees.class)
public abstract class SessionSearchTreeMixin {

    /**
     * Última instantánea de colecciones capturada por
     * {@link #indexor$captureCollections} antes de que vanilla construya su árbol
     * de recetas; la usa {@link #indexor$appendDualLanguageRecipeMatches} para
     * mapear un id de ítem de vuelta a su {@link RecipeCollection} (no disponible
     * directamente en el lambda interceptado).
     */
    @Unique
    private List<RecipeCollection> indexor$lastCollections = List.of();

    @Inject(method = "updateRecipes", at = @At("HEAD"))
    private void indexor$captureCollections(ClientRecipeBook clientRecipeBook, Level level, CallbackInfo ci) {
        // Captured at HEAD, before vanilla builds its tree. The wrapping lambda reads this field
        // at search time, so it always sees the latest updateRecipes snapshot rather than the one
        // from when the tree was built.
        this.indexor$lastCollections = clientRecipeBook.getCollections();
    }

    /**
     * Además del filtrado textual original de vanilla, se permite
     * también buscar en el índice dual de dos idiomas (ver {@link DualLanguageIndex}).
     * Los resultados vanilla siempre quedan primero; las colecciones que
     * coinciden solo por el índice dual se añaden al final.
     *
     * <p>Es equivalente, a nivel de lógica, a
     * {@link #indexor$appendDualLanguageMatches} (ítem creativo), pero devolviendo
     * {@link RecipeCollection} en vez de {@link ItemStack}.</p>
     */
    @Inject(method = "recipes", at = @At("RETURN"), cancellable = true)
    private void indexor$appendDualLanguageRecipeMatches(CallbackInfoReturnable<SearchTree<RecipeCollection>> cir) {
        SearchTree<RecipeCollection> vanilla = cir.getReturnValue();
        // A null tree is left as returned; there is nothing to wrap.
        if (vanilla == null) {
            return;
        }

        SearchTree<RecipeCollection> wrapped = text -> {
            List<RecipeCollection> combined = new ArrayList<>(vanilla.search(text));

            DualLanguageIndex index = DualLanguageIndex.getInstance();
            // Until the index is built, searches return exactly vanilla's results.
            if (!index.isBuilt()) {
                return combined;
            }

            // Result ids of vanilla's hits are gathered first so the index cannot re-add a
            // collection vanilla already returned.
            Set<Identifier> idsQueYaEstan = new HashSet<>();
            for (RecipeCollection rc : combined) {
                idsQueYaEstan.addAll(indexor$resultItemIdsOf(rc));
            }

            Set<Identifier> matchedItemIds = index.search(text);
            if (matchedItemIds.isEmpty()) {
                return combined;
            }

            // Each result id is recorded even when the collection is not added. So a collection
            // joins at most once, and only if it yields a matched id that neither vanilla nor an
            // earlier added collection already covers.
            for (RecipeCollection rc : this.indexor$lastCollections) {
                boolean added = false;
                for (Identifier resultId : indexor$resultItemIdsOf(rc)) {
                    if (!added && matchedItemIds.contains(resultId) && !idsQueYaEstan.contains(resultId)) {
                        combined.add(rc);
                        added = true;
                    }
                    idsQueYaEstan.add(resultId);
                }
            }

            return combined;
        };

        cir.setReturnValue(wrapped);
    }

    /**
     * IDs de los ítems que produce una colección de recetas
     * ({@link RecipeCollection}), resueltos contra el registro del cliente;
     * vacío si no hay nivel cargado.
     * Permite deduplicar contra lo que vanilla ya devolvió y saltarse colecciones
     * que ya quedaron incluidas por su propio árbol textual.
     */
    @Unique
    private static Set<Identifier> indexor$resultItemIdsOf(RecipeCollection rc) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no level loaded this yields no ids. Nothing is then deduplicated or appended, and
        // searches return vanilla results only.
        if (level == null) {
            return Set.of();
        }
        RegistryAccess registryAccess = level.registryAccess();
        // Throws if the client registries have no item registry.
        Registry<Item> itemRegistry = registryAccess.lookupOrThrow(Registries.ITEM);
        ContextMap recipeContext = SlotDisplayContext.fromLevel(level);

        Set<Identifier> ids = new HashSet<>();
        for (RecipeDisplayEntry holder : rc.getRecipes()) {
            for (ItemStack stack : holder.resultItems(recipeContext)) {
                Identifier id = itemRegistry.getKey(stack.getItem());
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Inject(method = "creativeNameSearch", at = @At("RETURN"), cancellable = true)
    private void indexor$appendDualLanguageMatches(CallbackInfoReturnable<SearchTree<ItemStack>> cir) {
        SearchTree<ItemStack> vanilla = cir.getReturnValue();
        if (vanilla == null) {
            return;
        }

        SearchTree<ItemStack> wrapped = text -> {
            List<ItemStack> combined = new ArrayList<>(vanilla.search(text));

            DualLanguageIndex index = DualLanguageIndex.getInstance();
            if (!index.isBuilt()) {
                return combined;
            }

            Set<Item> yaPresentes = new HashSet<>();
            for (ItemStack stack : combined) {
                yaPresentes.add(stack.getItem());
            }
            for (Identifier id : index.search(text)) {
                // Index ids with no registered item are skipped before the registry lookup.
                if (!BuiltInRegistries.ITEM.keySet().contains(id)) {
                    continue;
                }
                Item item = BuiltInRegistries.ITEM.getValue(id);
                // Deduplication is by Item, so an item vanilla already listed in any stack form is
                // not added again. Added stacks hold a count of one.
                if (yaPresentes.add(item)) {
                    combined.add(new ItemStack(item));
                }
            }

            return combined;
        };

        cir.setReturnValue(wrapped);
    }
}
