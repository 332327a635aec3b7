/*
 * Turns golden garlic into holy garlic when a server player holds its use while at a cleansing
 * altar. onRightClick checks the main hand, the clicked block and the held item id. It then starts
 * the use, records the level and block position for that player in ACTIVE, and cancels the event.
 * finishUse takes that record back and converts only if the level is the same object, the player
 * is within 6 blocks and the altar still stands; releaseUse drops the record. So a conversion
 * needs onRightClick to run on the server before finishUse.
 */
package co.ralsaren.items;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HolyGarlicProcess {
  private record State(Object level, Object pos) {}

  /**
   * Entries are keyed by Reflect.uuid and live from the right click until finishUse or releaseUse
   * removes them; a concurrent map because event and item callbacks both touch it.
   */
  private static final Map<String, State> ACTIVE = new ConcurrentHashMap<>();

  private HolyGarlicProcess() {}

  public static void onRightClick(Object event) {
    try {
      Object hand = Reflect.call(event, "getHand");
      // The hand is matched by its string form, so off-hand clicks return here.
      if (!String.valueOf(hand).contains("MAIN_HAND"))
        return;

      Object level = Reflect.call(event, "getLevel");
      Object pos = Reflect.call(event, "getPos");
      if (!isCleansingAltar(level, pos))
        return;
      Object player = Reflect.call(event, "getEntity");
      if (!"vco_hunter_patrols:golden_garlic".equals(VcoItems.idOfStack(Reflect.call(player, "getItemInHand", hand))))
        return;
      Reflect.callQuiet(player, "startUsingItem", hand);
      // Only an object whose class is exactly ServerPlayer gets a record, so uses that start
      // elsewhere never convert.
      if (player != null && player.getClass().getName().equals("net.minecraft.server.level.ServerPlayer")) {
        ACTIVE.put(Reflect.uuid(player), new State(level, pos));
      }
      Reflect.callQuiet(event, "setCanceled", Boolean.TRUE);
      try {
        // CONSUME is tried first; if that lookup throws, SUCCESS is used, and if both fail no
        // cancellation result is set.
        Object result = Reflect.field("net.minecraft.world.InteractionResult", "CONSUME");
        Reflect.callQuiet(event, "setCancellationResult", result);
      } catch (Throwable ignored) {
        try {
          Object result = Reflect.field("net.minecraft.world.InteractionResult", "SUCCESS");
          Reflect.callQuiet(event, "setCancellationResult", result);
        } catch (Throwable ignored2) {}
      }
    } catch (Throwable ignored) {
    }
  }

  public static void onEntityTickEvent(Object event) {
  }

  public static Object finishUse(Object stack, Object level, Object entity) {
    try {
      if (entity == null || !entity.getClass().getName().equals("net.minecraft.server.level.ServerPlayer"))
        return stack;
      String uuid = Reflect.uuid(entity);
      State state = ACTIVE.remove(uuid);
      // Level is compared by identity, so a use that ends in another dimension or level object is
      // ignored.
      if (state == null || state.level != level)
        return stack;
      if (!"vco_hunter_patrols:golden_garlic".equals(VcoItems.idOfStack(stack)))
        return stack;
      Object currentPos = Reflect.call(entity, "blockPosition");
      // The limit is a squared distance: a player 6 blocks straight away gives 36 and passes,
      // while an offset of (6,1,0) gives 37 and fails.
      if (distanceSq(currentPos, state.pos) > 36.0D || !isCleansingAltar(level, state.pos))
        return stack;
      Object holy = VcoItems.newStack("vco_hunter_patrols", "holy_garlic");
      if (holy == null)
        return stack;
      // A single item is replaced outright by the holy stack; a larger stack loses one and the
      // holy one goes to the inventory, or is dropped when addItem does not answer true.
      if (((Number) Reflect.call(stack, "getCount")).intValue() <= 1)
        return holy;
      Reflect.call(stack, "shrink", 1);
      Object added = Reflect.callQuiet(entity, "addItem", holy);
      if (!(added instanceof Boolean b) || !b)
        Reflect.callQuiet(entity, "drop", holy, Boolean.FALSE);
      return stack;
    } catch (Throwable ignored) {
      return stack;
    }
  }

  public static void releaseUse(Object stack, Object level, Object entity, int timeLeft) {
    try {
      if (entity != null)
        ACTIVE.remove(Reflect.uuid(entity));
    } catch (Throwable ignored) {
    }
  }

  /**
   * Any failure, such as a null level or position, counts as no altar.
   */
  private static boolean isCleansingAltar(Object level, Object pos) {
    try {
      Object blockState = Reflect.call(level, "getBlockState", pos);
      Object block = Reflect.call(blockState, "getBlock");
      Object key = Reflect.call(Reflect.field("net.minecraft.core.registries.BuiltInRegistries", "BLOCK"), "getKey", block);
      String id = String.valueOf(key).toLowerCase(Locale.ROOT);
      if (id.equals("vampirism:church_altar") || id.equals("vampirism:altar_cleansing") || id.equals("vampirism:altar_of_cleansing"))
        return true;
      String cls = block.getClass().getName().toLowerCase(Locale.ROOT);
      // Falls back to the block class name; && binds tighter than ||, so the match is
      // "churchaltar", or "altar" together with "clean" or "church".
      return cls.contains("churchaltar") || cls.contains("altar") && (cls.contains("clean") || cls.contains("church"));
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * Squared distance between two block positions; e.g. (3,0,4) against (0,0,0) gives 9+0+16 = 25.
   */
  private static double distanceSq(Object a, Object b) throws Exception {
    int ax = ((Number) Reflect.call(a, "getX")).intValue();
    int ay = ((Number) Reflect.call(a, "getY")).intValue();
    int az = ((Number) Reflect.call(a, "getZ")).intValue();
    int bx = ((Number) Reflect.call(b, "getX")).intValue();
    int by = ((Number) Reflect.call(b, "getY")).intValue();
    int bz = ((Number) Reflect.call(b, "getZ")).intValue();
    long dx = ax - bx;
    long dy = ay - by;
    long dz = az - bz;
    return dx * dx + dy * dy + dz * dz;
  }
}
