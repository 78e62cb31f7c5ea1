// Stand-in del juego Minecraft: arranca el cliente y toma las acciones del jugador, una por línea de la entrada estándar.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;

/**
 * Unlike the game's entry point, which parses launch options and opens a window, this one
 * registers content, loads resources and then reads one action per line of standard input,
 * printing results and command syntax errors.
 */
public final class Main {

    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Minecraft mc = Minecraft.getInstance();
        mc.registerContent();
        mc.reloadResources();
        CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new RegistryAccess());
        FabricClientCommandSource source = new FabricClientCommandSource() {};

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "join" -> mc.join();
                    case "tab" -> System.out.println(String.join(" ", commands.getCompletionSuggestions(arg.substring(1), source)));
                    case "creative" -> printIds(mc.searchTrees().creativeNameSearch().search(arg).stream());
                    case "recipes" -> printIds(mc.searchTrees().recipes().search(arg).stream()
                            .flatMap(rc -> rc.getRecipes().stream()).map(RecipeDisplayEntry::result));
                    case "language" -> {
                        mc.getLanguageManager().setSelected(arg);
                        mc.reloadResources();
                    }
                    case "reload" -> mc.reloadResources();
                    default -> {
                        if (!line.startsWith("/")) throw new CommandSyntaxException("Unknown action: " + line);
                        commands.execute(line.substring(1), source);
                    }
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static void printIds(Stream<ItemStack> stacks) {
        System.out.println(stacks.map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                .collect(Collectors.joining(" ")));
    }
}
