// Stand-in for Minecraft 1.21.1: an advancement, here only its criteria.
package net.minecraft.advancements;

import java.util.Set;

public record Advancement(Set<String> criteria) {
}
