/*
 * Registers the two mod items and offers lookup, stack, inventory and chat helpers, all through
 * reflection. register finds the helper's register(key, Consumer) method and passes a consumer
 * that creates both items on first run into the volatile fields and registers each under the mod
 * namespace. idOfStack, itemById and newStack work through the built-in item registry. The consume
 * methods take one matching item, and send shows a translated message. Failures are swallowed and
 * become an empty string, null, false or no effect.
 */
package co.ralsaren.items;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.function.Consumer;

public final class VcoItems {
  private static final String MODID = "vco_hunter_patrols";
  /**
   * Set once inside the registration consumer and reused afterwards, so later runs register the
   * same instances.
   */
  public static volatile Object GOLDEN_GARLIC;
  public static volatile Object HOLY_GARLIC;

  private VcoItems() {}

  public static void register(Object helper) {
    try {
      Object registryKey = Reflect.field("net.minecraft.core.registries.Registries", "ITEM");
      Method registerMethod = null;
      // Takes the first public register method with two parameters whose second accepts a
      // Consumer; if none exists, nothing is registered.
      for (Method method : helper.getClass().getMethods()) {
        if (method.getName().equals("register") && method.getParameterCount() == 2
            && Consumer.class.isAssignableFrom(method.getParameterTypes()[1])) {
          registerMethod = method;
          break;
        }
      }
      if (registerMethod == null)
        return;
      Consumer<Object> consumer = registerHelper -> {
        try {
          if (GOLDEN_GARLIC == null)
            GOLDEN_GARLIC = newGoldenGarlicItem();
          if (HOLY_GARLIC == null)
            HOLY_GARLIC = newBaseItem();
          // Both registrations share one try, so a failure on golden garlic also skips holy
          // garlic.
          registerOne(registerHelper, "golden_garlic", GOLDEN_GARLIC);
          registerOne(registerHelper, "holy_garlic", HOLY_GARLIC);
        } catch (Throwable ignored) {
        }
      };
      registerMethod.invoke(helper, registryKey, consumer);
    } catch (Throwable ignored) {
    }
  }

  private static Object newGoldenGarlicItem() throws Exception {
    Class<?> propertiesClass = Class.forName("net.minecraft.world.item.Item$Properties");
    Object properties = propertiesClass.getDeclaredConstructor().newInstance();
    Class<?> itemClass = Class.forName("co.ralsaren.items.GoldenGarlicItem");
    // Uses the first public constructor whose single parameter accepts Properties; the fallback
    // lookup throws if there is none, and the consumer swallows that.
    for (Constructor<?> constructor : itemClass.getConstructors()) {
      if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isAssignableFrom(propertiesClass))
        return constructor.newInstance(properties);
    }
    return itemClass.getConstructor(propertiesClass).newInstance(properties);
  }

  /**
   * Holy garlic is a plain Item with default properties.
   */
  private static Object newBaseItem() throws Exception {
    Class<?> propertiesClass = Class.forName("net.minecraft.world.item.Item$Properties");
    Object properties = propertiesClass.getDeclaredConstructor().newInstance();
    Class<?> itemClass = Class.forName("net.minecraft.world.item.Item");
    for (Constructor<?> constructor : itemClass.getConstructors()) {
      if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isAssignableFrom(propertiesClass))
        return constructor.newInstance(properties);
    }
    return itemClass.getConstructor(propertiesClass).newInstance(properties);
  }

  private static Object rl(String namespace, String path) throws Exception {
    // E.g. ("vco_hunter_patrols", "holy_garlic") yields the id whose string form
    // "vco_hunter_patrols:holy_garlic" is what the id comparisons elsewhere match.
    return Reflect.staticCall("net.minecraft.resources.ResourceLocation", "fromNamespaceAndPath", namespace, path);
  }

  private static void registerOne(Object helper, String path, Object item) throws Exception {
    Object id = rl(MODID, path);
    // Resolved by the runtime types of id and item; if no register method fits, the item is
    // silently left unregistered.
    Method register = Reflect.find(helper.getClass(), "register", id, item);
    if (register != null) {
      register.setAccessible(true);
      register.invoke(helper, id, item);
    }
  }

  public static String idOfStack(Object stack) {
    try {
      // A null stack or any failure yields "", which matches none of the ids compared against it.
      if (stack == null)
        return "";
      Object item = Reflect.call(stack, "getItem");
      Object registry = Reflect.field("net.minecraft.core.registries.BuiltInRegistries", "ITEM");
      // The string form of the registry key is "namespace:path".
      return String.valueOf(Reflect.call(registry, "getKey", item));
    } catch (Throwable ignored) {
      return "";
    }
  }

  public static Object itemById(String namespace, String path) {
    try {
      Object registry = Reflect.field("net.minecraft.core.registries.BuiltInRegistries", "ITEM");
      Object id = rl(namespace, path);
      return Reflect.call(registry, "get", id);
    } catch (Throwable ignored) {
      return null;
    }
  }

  public static Object newStack(String namespace, String path) {
    try {
      Object item = itemById(namespace, path);
      if (item == null)
        return null;
      Class<?> stackClass = Class.forName("net.minecraft.world.item.ItemStack");
      for (Constructor<?> constructor : stackClass.getConstructors()) {
        // Picks the ItemStack constructor whose single parameter accepts the item, giving a stack
        // of one.
        if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(item))
          return constructor.newInstance(item);
      }
    } catch (Throwable ignored) {
    }
    return null;
  }

  public static boolean consumeFromInventory(Object player, String itemId) {
    try {
      Object inventory = Reflect.call(player, "getInventory");
      int size = ((Number) Reflect.call(inventory, "getContainerSize")).intValue();
      for (int i = 0; i < size; i++) {
        Object stack = Reflect.call(inventory, "getItem", i);
        // The first slot with the id and a positive count loses one; e.g. slot 3 holding 5 drops
        // to 4 and true is returned without checking later slots.
        if (itemId.equals(idOfStack(stack)) && ((Number) Reflect.call(stack, "getCount")).intValue() > 0) {
          Reflect.call(stack, "shrink", 1);
          return true;
        }
      }
    } catch (Throwable ignored) {
    }
    return false;
  }

  public static boolean consumeFromHotbar(Object player, String itemId) {
    try {
      Object inventory = Reflect.call(player, "getInventory");
      // Limits the search to slots 0 to 8, the hotbar, or fewer if the container is smaller.
      int size = Math.min(9, ((Number) Reflect.call(inventory, "getContainerSize")).intValue());
      for (int i = 0; i < size; i++) {
        Object stack = Reflect.call(inventory, "getItem", i);
        if (itemId.equals(idOfStack(stack)) && ((Number) Reflect.call(stack, "getCount")).intValue() > 0) {
          Reflect.call(stack, "shrink", 1);
          return true;
        }
      }
    } catch (Throwable ignored) {
    }
    return false;
  }

  public static void send(Object player, String translationKey) {
    try {
      Class<?> componentClass = Class.forName("net.minecraft.network.chat.Component");
      Method translatable = null;
      for (Method method : componentClass.getMethods()) {
        // The first two-argument translatable is taken and called with the key and an empty
        // argument array; without one, the key is shown as literal text.
        if (method.getName().equals("translatable") && method.getParameterCount() == 2) {
          translatable = method;
          break;
        }
      }
      Object component = translatable != null ? translatable.invoke(null, translationKey, new Object[0]) : Reflect.staticCall("net.minecraft.network.chat.Component", "literal", translationKey);
      Method displayMethod = null;
      for (Method method : player.getClass().getMethods()) {
        if (method.getName().equals("displayClientMessage") && method.getParameterCount() == 2) {
          displayMethod = method;
          break;
        }
      }
      // The true argument is the overlay flag, so the message appears above the hotbar rather than
      // in chat.
      if (displayMethod != null)
        displayMethod.invoke(player, component, Boolean.TRUE);
    } catch (Throwable ignored) {
    }
  }
}
