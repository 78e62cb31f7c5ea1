/*
 * Wraps the two search functions returned by class_1124 so that each query returns the vanilla
 * matches first, followed by extra matches from DualLanguageIndex. Both injections run at method
 * return and replace the result with a lambda that calls the original function, then appends only
 * entries not yet covered. Item search deduplicates by class_1792, while recipe search
 * deduplicates by result id and takes its candidates from the original function queried with an
 * empty string. When the index is not built, the wrapped functions return only the vanilla
 * results.
 */
package xyz.renvano.indexor.mixin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_10297;
import net.minecraft.class_10302;
import net.minecraft.class_10352;
import net.minecraft.class_10363;
import net.minecraft.class_1124;
import net.minecraft.class_1129;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_516;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.renvano.indexor.index.DualLanguageIndex;

@Mixin(class_1124.class)
public abstract class SearchManagerMixin {

    @Inject(method = "method_60372", at = @At("RETURN"), cancellable = true)
    private void indexor$appendDualLanguageItemMatches(CallbackInfoReturnable<class_1129<class_1799>> cir) {
        class_1129<class_1799> vanilla = cir.getReturnValue();
        // With a null result there is nothing to wrap, so the original return value is left in
        // place.
        if (vanilla == null) {
            return;
        }

        // Appends items found by the dual-language index that vanilla search did not return
        class_1129<class_1799> wrapped = text -> {
            List<class_1799> combined = new ArrayList<>(vanilla.method_4810(text));
            DualLanguageIndex index = DualLanguageIndex.getInstance();
            if (!index.isBuilt()) {
                return combined;
            }

            // Collects the class_1792 of every vanilla stack so that no item appears twice in the
            // combined list.
            Set<class_1792> yaPresentes = new HashSet<>();
            for (class_1799 stack : combined) {
                yaPresentes.add(stack.method_7909());
            }

            for (class_2960 id : index.search(text)) {
                // Ids for which method_10250 is false are skipped before the method_63535 lookup.
                if (!class_7923.field_41178.method_10250(id)) {
                    continue;
                }
                class_1792 item = class_7923.field_41178.method_63535(id);
                // Set.add returns false for an item already seen. For example, if vanilla returns
                // A and B and the index yields B and C, only a new stack of C is appended.
                if (yaPresentes.add(item)) {
                    combined.add(new class_1799(item));
                }
            }
            return combined;
        };
        cir.setReturnValue(wrapped);
    }

    @Inject(method = "method_60364", at = @At("RETURN"), cancellable = true)
    private void indexor$appendDualLanguageRecipeMatches(CallbackInfoReturnable<class_1129<class_516>> cir) {
        class_1129<class_516> vanilla = cir.getReturnValue();
        if (vanilla == null) {
            return;
        }

        DualLanguageIndex index = DualLanguageIndex.getInstance();
        class_1129<class_516> wrapped = text -> {
            List<class_516> combined = new ArrayList<>(vanilla.method_4810(text));
            if (!index.isBuilt()) {
                return combined;
            }

            class_638 world = class_310.method_1551().field_1687;
            // Without a world there is no context for method_64738, so only the vanilla matches
            // are returned.
            if (world == null) {
                return combined;
            }
            class_10352 context = class_10363.method_65008(world);

            Set<class_2960> matchedItemIds = index.search(text);
            // An empty index match skips the full scan of every known entry.
            if (matchedItemIds.isEmpty()) {
                return combined;
            }

            Set<class_2960> idsQueYaEstan = new HashSet<>();
            for (class_516 rc : combined) {
                idsQueYaEstan.addAll(indexor$resultItemIdsOf(rc, context));
            }

            for (class_516 rc : indexor$allKnown(vanilla)) {
                boolean added = false;
                for (class_2960 resultId : indexor$resultItemIdsOf(rc, context)) {
                    // Each rc is added at most once, and only when one of its result ids matched
                    // and no earlier entry covers that id. For example, if rc1 and rc2 both yield
                    // X, only rc1 is added.
                    if (!added && matchedItemIds.contains(resultId) && !idsQueYaEstan.contains(resultId)) {
                        combined.add(rc);
                        added = true;
                    }
                    // Every result id is recorded, even for entries that are not added, so that
                    // later entries sharing that id are skipped.
                    idsQueYaEstan.add(resultId);
                }
            }
            return combined;
        };
        cir.setReturnValue(wrapped);
    }

    private static Set<class_2960> indexor$resultItemIdsOf(class_516 rc, class_10352 context) {
        Set<class_2960> ids = new HashSet<>();
        for (class_10297 entry : rc.method_2650()) {
            class_10302 resultDisplay = entry.comp_3263().comp_3258();
            for (class_1799 result : resultDisplay.method_64738(context)) {
                // Stacks for which method_7960 returns true add no id.
                if (result.method_7960()) {
                    continue;
                }
                class_2960 id = class_7923.field_41178.method_10221(result.method_7909());
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
    /**
     * Querying the original function with an empty string supplies the candidate pool that is
     * scanned for index matches.
     */
    private static List<class_516> indexor$allKnown(class_1129<class_516> vanilla) {
        return vanilla.method_4810("");
    }
}
