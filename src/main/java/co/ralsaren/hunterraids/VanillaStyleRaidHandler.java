/*
 * Runs a five-wave raid on server player ticks, once every 20 game ticks. It acts on a totem near
 * the player that a hunter, vampire or werewolf faction is capturing through bad omen. A State per
 * level instance and totem key holds the wave, start tick and the time the field was first seen
 * clear. Wave 0 waits FIRST_DELAY ticks. Later waves wait until no tagged raiders with the key
 * remain, then BETWEEN_WAVES more ticks. Each wave spawns raiders through the raid's own spawn
 * method and tags the new entities by comparing UUID snapshots. It then saves the wave through
 * RaidProgressFix and updates the boss title and nearby players. Reflection is used throughout,
 * and errors are swallowed.
 */
package co.ralsaren.hunterraids;

import co.ralsaren.endgame.RaidEndgame;
import co.ralsaren.warfare.WarfareRaids;

import de.teamlapen.werewolves.api.WReference;

import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "vco_hunter_raids")
public final class VanillaStyleRaidHandler {
    /**
     * Keyed by level identity hash, then "/", then dimension:packedPos, so each loaded level keeps
     * its own progress for a totem.
     */
    private static final Map<String, State> STATES = new ConcurrentHashMap<>();
    /**
     * Base raider count per wave, indexed by wave minus one.
     */
    private static final int[] BASE = {2, 3, 4, 5, 7};
    private static final long FIRST_DELAY = 100;
    private static final long BETWEEN_WAVES = 200;
    /**
     * Cached from the first boss object's class and reused for every later raid.
     */
    private static java.lang.reflect.Method bossSetName;

    private VanillaStyleRaidHandler() {
    }

    /**
     * Like the fields below, resolved once from the first raid class seen and reused afterwards.
     */
    private static java.lang.reflect.Method spawnCaptureEntity;
    private static java.lang.reflect.Field badOmenLevel;
    private static java.lang.reflect.Field captureInfo;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        try {
            Object player = invokeNoArgs(event, "getEntity");
            // Only server-side players drive raids, so client entities and mobs return at once.
            if (player == null || !player.getClass().getName().equals("net.minecraft.server.level.ServerPlayer")) return;

            Object level = invokeNoArgs(player, "level");
            if (level == null || !level.getClass().getName().equals("net.minecraft.server.level.ServerLevel")) return;
            long time = ((Number) invokeNoArgs(level, "getGameTime")).longValue();
            // Only evaluate once per second
            if (time % 20 != 0) {
                return;
            }
            Object totem = callTotemNear(level, invokeNoArgs(player, "blockPosition"));
            if (!(totem instanceof Optional<?> optional) || optional.isEmpty()) {
                return;
            }
            Object raid = optional.get();

            Object capturing = invokeNoArgs(raid, "getCapturingFaction");
            RaidProgressFix.clearIfNoFaction(raid, capturing);

            // Waves run only when a faction is capturing and the raid was started by bad omen.
            boolean active = capturing != null && Boolean.TRUE.equals(invokeNoArgs(raid, "isRaidTriggeredByBadOmen"));
            // The raiders' key is unique per dimension and totem position, so it still matches
            // after a restart; the in-memory state is also tied to the level instance.
            String key = invokeNoArgs(invokeNoArgs(level, "dimension"), "location") + ":" + invokeNoArgs(invokeNoArgs(raid, "getBlockPos"), "asLong");
            // The identity hash keeps a state from one level instance apart from another that has
            // the same dimension and position.
            String stateKey = System.identityHashCode(level) + "/" + key;

            // Dropping the state here means a later capture starts a fresh State, which restore
            // may refill from the saved wave.
            if (!active) {
                STATES.remove(stateKey);
                return;
            }

            Object hunterFaction = staticField("de.teamlapen.vampirism.api.VReference", "HUNTER_FACTION");
            Object vampireFaction = staticField("de.teamlapen.vampirism.api.VReference", "VAMPIRE_FACTION");
            // Compared by identity against the faction constants; any other faction leaves the
            // state untouched.
            if (capturing != hunterFaction && capturing != vampireFaction && capturing != WReference.WEREWOLF_FACTION) {
                return;
            }

            RaidSurfaceFix.fix(raid, capturing);

            State st = STATES.get(stateKey);
            // A new State starts at wave 0, or at a saved wave of 1 to 5. The same happens if the
            // capturing faction changed.
            if (st == null || st.faction != capturing) {
                st = new State(capturing, time);
                RaidProgressFix.restore(st, raid);
                STATES.put(stateKey, st);
                setBossTitle(raid, capturing, st.wave);
                notifyPlayers(raid, "§6[VCO] Набег начался. Первая волна приближается...");
            }

            // After the fifth wave no more spawns happen, and the raid is only checked for being
            // cleared.
            if (st.wave >= 5) {
                RaidSurfaceFix.fix(raid, capturing);
                RaidSurfaceFix.finishIfClear(raid, time);
                return;
            }

            // Counts live entities that carry this totem's key. Tagging or lookup failures count
            // as 0.
            int existing = countMarkedRaiders(level, key);
            if (st.wave == 0) {
                if (time - st.startTick < FIRST_DELAY) {
                    return;
                }
            } else {
                if (existing > 0) {
                    st.clearSince = -1L;
                    return;
                }

                // The first check that finds the field empty only records the time. The next wave
                // needs BETWEEN_WAVES ticks after that, checked in 20-tick steps.
                if (st.clearSince < 0L) {
                    st.clearSince = time;
                    return;
                }

                if (time - st.clearSince < BETWEEN_WAVES) {
                    return;
                }
            }

            int next = st.wave + 1;
            // Extra raiders from bad omen level: levels 1 to 5 give 0, 1, 1, 2, 2.
            int extraOmen = getBadOmenLevel(raid) / 2;
            // For wave 5 at bad omen level 5: 7 + 2 + 1 = 10 raiders. For wave 1 at level 1: 2 + 0
            // + 0 = 2.
            int amount = BASE[next - 1] + extraOmen + (next == 5 ? 1 : 0);

            // Every entity UUID is taken before spawning so that markNewRaiders can tag only what
            // appeared afterwards.
            Set<UUID> before = snapshotEntityIds(level);
            int spawned = spawnWave(raid, capturing, amount);
            RaidSurfaceFix.fix(raid, capturing);
            markNewRaiders(level, before, key, next);

            st.wave = next;
            RaidProgressFix.save(raid, next);
            st.clearSince = -1L;
            setBossTitle(raid, capturing, next);

            // Falls back to the hunter or vampire label when the werewolf helper does not supply
            // one.
            String factionName = WerewolfRaidUiSupport.factionLabel(capturing, capturing == hunterFaction ? "Охотники" : "Вампиры");
            notifyPlayers(raid, "§6[VCO] " + factionName + " — волна " + next + "/5 (" + spawned + ")");
        } catch (Throwable ignored) {
        }
    }

    private static Object callTotemNear(Object level, Object pos) throws Exception {
        // Uses the first public static getTotemNearPos with three parameters and passes true as
        // the third. Returns null when none exists, which the caller treats as no totem.
        for (var method : Class.forName("de.teamlapen.vampirism.util.TotemHelper").getMethods()) {
            if (method.getName().equals("getTotemNearPos")
                    && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 3) {
                return method.invoke(null, level, pos, true);
            }
        }
        return null;
    }

    /**
     * Calls the raid's one-argument spawnCaptureEntity amount times and counts the calls made. Any
     * exception returns 0.
     */
    private static int spawnWaveEntities(Object raid, Object faction, int amount) {
        try {
            if (spawnCaptureEntity == null) {
                for (java.lang.reflect.Method method : raid.getClass().getDeclaredMethods()) {
                    if (method.getName().equals("spawnCaptureEntity") && method.getParameterCount() == 1) {
                        method.setAccessible(true);
                        spawnCaptureEntity = method;
                        break;
                    }
                }
            }
            if (spawnCaptureEntity == null) {
                return 0;
            }
            int spawned = 0;
            for (int i = 0; i < amount; i++) {
                spawnCaptureEntity.invoke(raid, faction);
                spawned++;
            }
            return spawned;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * If entity iteration fails part-way, the set holds only the ids gathered so far.
     */
    private static Set<UUID> snapshotEntityIds(Object level) {
        Set<UUID> ids = new HashSet<>();
        try {
            for (Object e : allEntities(level)) {
                Object id = invokeNoArgs(e, "getUUID");
                if (id instanceof UUID uuid) {
                    ids.add(uuid);
                }
            }
        } catch (Throwable ignored) {
        }
        return ids;
    }

    /**
     * Each entity missing from the before set gets the aggressor flag, the raid key and the wave
     * in its persistent data. The endgame and warfare hooks run afterwards even if tagging failed.
     */
    private static void markNewRaiders(Object level, Set<UUID> before, String key, int wave) {
        try {
            for (Object e : allEntities(level)) {
                Object id = invokeNoArgs(e, "getUUID");
                if (!(id instanceof UUID uuid) || before.contains(uuid)) {
                    continue;
                }

                Object data = invokeNoArgs(e, "getPersistentData");
                if (data == null) {
                    continue;
                }

                invokeWithTypes(data, "putBoolean", new Class<?>[]{String.class, boolean.class}, "vco_raid_aggressor", true);
                invokeWithTypes(data, "putString", new Class<?>[]{String.class, String.class}, "vco_raid_key", key);
                invokeWithTypes(data, "putInt", new Class<?>[]{String.class, int.class}, "vco_raid_wave", wave);
            }
        } catch (Throwable ignored) {
        }

        RaidEndgame.wave(level, before, key, wave);
        WarfareRaids.afterWave(level, before, key, wave);
    }

    private static int countMarkedRaiders(Object level, String key) {
        int count = 0;
        try {
            for (Object e : allEntities(level)) {
                Object data = invokeNoArgs(e, "getPersistentData");
                if (data == null) {
                    continue;
                }

                Object mark = invokeWithTypes(data, "getBoolean", new Class<?>[]{String.class}, "vco_raid_aggressor");
                Object storedKey = invokeWithTypes(data, "getString", new Class<?>[]{String.class}, "vco_raid_key");
                // An entity counts only when flagged, carrying the same key and not removed. A
                // null stored key becomes "null" and so never matches.
                if (Boolean.TRUE.equals(mark) && key.equals(String.valueOf(storedKey)) && !Boolean.TRUE.equals(invokeNoArgs(e, "isRemoved"))) {
                    count++;
                }
            }
        } catch (Throwable ignored) {
        }
        return count;
    }

    /**
     * Any failure gives an empty list, so callers then see no entities at all.
     */
    private static Iterable<?> allEntities(Object level) throws Exception {
        try {
            Object value = invokeNoArgs(level, "getAllEntities");
            if (value instanceof Iterable<?> iterable) {
                return iterable;
            }
        } catch (Throwable ignored) {
        }
        return java.util.List.of();
    }

    private static int getBadOmenLevel(Object raid) {
        try {
            if (badOmenLevel == null) {
                badOmenLevel = raid.getClass().getDeclaredField("badOmenLevel");
                badOmenLevel.setAccessible(true);
            }
            // Clamped to 1 to 5. A missing field gives 1, which adds no extra raiders.
            return Math.max(1, Math.min(5, badOmenLevel.getInt(raid)));
        } catch (Throwable ignored) {
            return 1;
        }
    }

    /**
     * The werewolf UI helper gets first try. Otherwise the captureInfo object's public setName is
     * called. Every faction other than hunter gets the vampire title.
     */
    private static void setBossTitle(Object raid, Object faction, int wave) {
        if (WerewolfRaidUiSupport.trySetBossTitle(raid, faction, wave)) {
            return;
        }
        try {
            if (captureInfo == null) {
                captureInfo = raid.getClass().getDeclaredField("captureInfo");
                captureInfo.setAccessible(true);
            }
            Object boss = captureInfo.get(raid);
            if (boss == null) {
                return;
            }

            if (bossSetName == null) {
                for (java.lang.reflect.Method method : boss.getClass().getMethods()) {
                    if (method.getName().equals("setName") && method.getParameterCount() == 1) {
                        bossSetName = method;
                        break;
                    }
                }
            }
            if (bossSetName == null) {
                return;
            }
            String title = faction == staticField("de.teamlapen.vampirism.api.VReference", "HUNTER_FACTION") ? "Охотничий рейд" : "Вампирский рейд";
            // Wave 0 shows a preparation suffix. Other waves show "Волна n/5".
            title += wave <= 0 ? " • подготовка" : " • Волна " + wave + "/5";
            Object component = literalComponent(title);
            bossSetName.invoke(boss, component);
        } catch (Throwable ignored) {
        }
    }

    private static void notifyPlayers(Object raid, String message) {
        try {
            Object component = literalComponent(message);
            // Uses the first public notifyNearbyPlayers method with one parameter.
            for (java.lang.reflect.Method method : raid.getClass().getMethods()) {
                if (method.getName().equals("notifyNearbyPlayers") && method.getParameterCount() == 1) {
                    method.invoke(raid, component);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static Object literalComponent(String text) throws Exception {
        // Builds a component from text with § codes, then applies boss title colouring.
        Object component = VcoLocalization.componentFromLegacy(text);
        return BossTitleColor.apply(component, text);
    }

    private static Object staticField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    private static Object invokeNoArgs(Object target, String method) throws Exception {
        // find searches declared methods, private ones included, up the class chain and takes the
        // first with this name and no parameters.
        java.lang.reflect.Method m = find(target.getClass(), method, 0);
        if (m == null) {
            throw new NoSuchMethodException(method);
        }
        m.setAccessible(true);
        return m.invoke(target);
    }

    private static Object invokeWithTypes(Object target, String method, Class<?>[] types, Object... args) throws Exception {
        try {
            // Tries the exact public signature first. If it is missing, falls back to the first
            // method of that name and argument count.
            return target.getClass().getMethod(method, types).invoke(target, args);
        } catch (NoSuchMethodException missing) {
            java.lang.reflect.Method m = find(target.getClass(), method, args.length);
            if (m == null) {
                throw missing;
            }
            m.setAccessible(true);
            return m.invoke(target, args);
        }
    }

    private static java.lang.reflect.Method find(Class<?> c, String name, int args) {
        for (Class<?> current = c; current != null; current = current.getSuperclass()) {
            for (java.lang.reflect.Method m : current.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * clearSince is -1 while the field has not yet been seen empty since the last spawn.
     */
    private static final class State {
        final Object faction;
        final long startTick;
        int wave;
        long clearSince = -1L;

        State(Object faction, long startTick) {
            this.faction = faction;
            this.startTick = startTick;
        }
    }

    /**
     * WarfareRaids.end is called on both the normal and the exception path, so every begin is
     * paired with an end.
     */
    private static int spawnWave(Object raid, Object faction, int amount) {
        WarfareRaids.begin(raid);
        try {
            int spawned = spawnWaveEntities(raid, faction, amount);
            WarfareRaids.end();
            return spawned;
        } catch (Throwable e) {
            WarfareRaids.end();
            throw e;
        }
    }
}
