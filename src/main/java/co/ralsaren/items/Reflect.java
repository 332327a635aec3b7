/*
 * Reflection helpers that the other classes use to call methods and read static fields by name.
 * call finds a matching method with find and invokes it, returning null for a null target.
 * callQuiet turns every failure into null. staticCall does the same as call, starting from a class
 * name. find returns the first method whose name, argument count and argument types fit, as
 * checked by compatible.
 */
package co.ralsaren.items;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class Reflect {
  private Reflect() {}

  static Object call(Object target, String name, Object... args) throws Exception {
    if (target == null)
      return null;
    Class<?> type = target.getClass();
    Method method = find(type, name, args);
    if (method == null)
      throw new NoSuchMethodException(type.getName() + "." + name);
    // Needed because find also returns non-public declared methods.
    method.setAccessible(true);
    return method.invoke(target, args);
  }

  static Object callQuiet(Object target, String name, Object... args) {
    try {
      return call(target, name, args);
    } catch (Throwable ignored) {
      return null;
    }
  }

  static Object staticCall(String className, String name, Object... args) throws Exception {
    Class<?> type = Class.forName(className);
    Method method = find(type, name, args);
    if (method == null)
      throw new NoSuchMethodException(className + "." + name);
    method.setAccessible(true);
    return method.invoke(null, args);
  }

  static Method find(Class<?> type, String name, Object... args) {
    // The first pass walks declared methods of the class and its superclasses, so private and
    // protected methods are found; the first fitting overload wins.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (!method.getName().equals(name) || method.getParameterCount() != args.length)
          continue;
        if (compatible(method.getParameterTypes(), args))
          return method;
      }
    }
    // The second pass catches public methods not declared in the class chain, such as interface
    // default methods.
    for (Method method : type.getMethods()) {
      if (!method.getName().equals(name) || method.getParameterCount() != args.length)
        continue;
      if (compatible(method.getParameterTypes(), args))
        return method;
    }
    return null;
  }

  static boolean compatible(Class<?>[] params, Object[] args) {
    for (int i = 0; i < params.length; i++) {
      // A null argument fits any reference parameter but never a primitive one.
      if (args[i] == null) {
        if (params[i].isPrimitive())
          return false;
        continue;
      }
      Class<?> arg = args[i].getClass();
      // Primitive parameters need the exact wrapper class, with no widening: an Integer matches
      // int but not long.
      if (params[i].isPrimitive()) {
        if (params[i] == boolean.class && arg != Boolean.class)
          return false;
        if (params[i] == int.class && arg != Integer.class)
          return false;
        if (params[i] == long.class && arg != Long.class)
          return false;
        if (params[i] == double.class && arg != Double.class)
          return false;
        if (params[i] == float.class && arg != Float.class)
          return false;
        if (params[i] == short.class && arg != Short.class)
          return false;
        if (params[i] == byte.class && arg != Byte.class)
          return false;
        if (params[i] == char.class && arg != Character.class)
          return false;
      } else if (!params[i].isAssignableFrom(arg)) {
        return false;
      }
    }
    return true;
  }

  static Object field(String className, String name) throws Exception {
    Class<?> type = Class.forName(className);
    // getField finds public fields only, including inherited ones; field.get(null) then requires a
    // static field.
    Field field = type.getField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  static String uuid(Object player) {
    Object value = callQuiet(player, "getUUID");
    // If getUUID fails or returns null, the identity hash code string stands in as the key.
    return value == null ? String.valueOf(System.identityHashCode(player)) : value.toString();
  }
}
