/*
 * Keeps a raid's current wave number in a per-village tag of a totem store, so wave progress can
 * be read back into a handler's state object. The store and tag are found by reflection from the
 * raid's level and block position. save writes the wave and marks the store dirty, restore copies
 * a saved wave into a state's "wave" field, and clearIfNoFaction removes it once nothing is
 * capturing. Each public method swallows any Throwable, so a missing store class or method leaves
 * everything unchanged.
 */
package co.ralsaren.hunterraids;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class RaidProgressFix {
    /**
     * Tag name shared by save, read and clearIfNoFaction, so all three touch the same entry.
     */
    private static final String KEY = "VcoRaidWave";

    private RaidProgressFix() {
    }

    /**
     * Only a saved value of 1 to 5 is copied. A 0 from read leaves the state's wave as it was.
     * getDeclaredField looks only at the state's own class, not its superclasses.
     */
    public static void restore(Object state, Object raid) {
        try {
            int w = read(raid);
            if (w <= 0 || w > 5) {
                return;
            }
            Field f = state.getClass().getDeclaredField("wave");
            f.setAccessible(true);
            f.setInt(state, w);
        } catch (Throwable ex) {
        }
    }

    /**
     * Accepts 0 to 5. setDirty runs after putInt so the store knows it has changed.
     */
    public static void save(Object raid, int wave) {
        if (wave < 0 || wave > 5) {
            return;
        }
        try {
            Holder h = holder(raid);
            invoke(h.tag, "putInt", KEY, wave);
            invoke(h.store, "setDirty");
        } catch (Throwable ex) {
        }
    }

    /**
     * Runs only when no faction is capturing, so a finished or abandoned raid does not resume from
     * an old wave.
     */
    public static void clearIfNoFaction(Object raid, Object faction) {
        if (faction != null) {
            return;
        }
        try {
            Holder h = holder(raid);
            invoke(h.tag, "remove", KEY);
            invoke(h.store, "setDirty");
        } catch (Throwable ex) {
        }
    }

    private static int read(Object raid) throws Exception {
        Object n = invoke(holder(raid).tag, "getInt", KEY);
        // A result that is not a Number reads as 0, which restore treats as nothing saved.
        return n instanceof Number number ? number.intValue() : 0;
    }

    private static Holder holder(Object raid) throws Exception {
        Object level = invoke(raid, "getLevel");
        long pos = ((Number) invoke(invoke(raid, "getBlockPos"), "asLong")).longValue();
        Class<?> storeClass = Class.forName("co.ralsaren.totem.TotemStore");
        Method get = null;
        // Takes the first static one-argument get whose parameter type accepts this level object.
        for (Method m : storeClass.getDeclaredMethods()) {
            if (!m.getName().equals("get")
                    || !Modifier.isStatic(m.getModifiers())
                    || m.getParameterCount() != 1
                    || !m.getParameterTypes()[0].isInstance(level)) {
                continue;
            }
            get = m;
            break;
        }
        if (get == null) {
            throw new NoSuchMethodException("TotemStore.get");
        }
        get.setAccessible(true);
        Object store = get.invoke(null, level);
        // The village tag is looked up by the raid's packed block position.
        Object tag = invoke(store, "village", pos);
        return new Holder(store, tag);
    }

    private static Object invoke(Object target, String name, Object... args) throws Exception {
        if (target == null) {
            throw new NullPointerException();
        }
        // Walks from the runtime class up through its superclasses. The first method with a
        // matching name, count and argument types is called, so subclass methods win.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
                    continue;
                }
                Class<?>[] pt = m.getParameterTypes();
                boolean ok = true;
                for (int i = 0; i < pt.length; i++) {
                    if (args[i] == null) {
                        continue;
                    }
                    // Boxed Integer, Long and Boolean arguments are accepted for int, long and
                    // boolean parameters, since isInstance on a primitive class is false. For
                    // example, putInt(KEY, wave) passes an Integer for an int. A null argument
                    // matches any parameter.
                    if (pt[i].isPrimitive() && (
                            pt[i] == int.class && args[i].getClass() == Integer.class
                                    || pt[i] == long.class && args[i].getClass() == Long.class
                                    || pt[i] == boolean.class && args[i].getClass() == Boolean.class
                    )) {
                        continue;
                    }
                    if (!pt[i].isInstance(args[i])) {
                        ok = false;
                        break;
                    }
                }
                if (!ok) {
                    continue;
                }
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private record Holder(Object store, Object tag) {
    }
}
