package co.ralsaren.items;

public final class HolyGarlicTotemGate {
  private HolyGarlicTotemGate() {}

  /**
   * Only faction 0, the hunters, requires holy garlic; other factions pass through unchanged, and
   * a prior refusal always stays a refusal.
   */
  public static boolean gate(boolean allow, Object player, int faction) {
    if (!allow)
      return false;
    if (faction != 0)
      return true;
    boolean consumed = VcoItems.consumeFromHotbar(player, "vco_hunter_patrols:holy_garlic");
    // The player is told whether a holy garlic was used up or is needed.
    VcoItems.send(player, consumed ? "vco.totem.holy_garlic_used" : "vco.totem.holy_garlic_required");
    return consumed;
  }
}
