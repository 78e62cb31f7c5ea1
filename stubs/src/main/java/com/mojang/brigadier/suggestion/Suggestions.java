// Stand-in de Brigadier: las sugerencias ya reunidas, ordenadas.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
