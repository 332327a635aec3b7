/*
 * Handles entity ticks and bell right-clicks for a patrol and raid mod, reaching every game and
 * mod class through reflection. Each entity tick first hands off to LunarGameplaySupport and a
 * village patrol hook. It then expires bell markers, burns werewolf patrol members by day and, for
 * server players, tries a patrol spawn. A bell rung during a raid writes timestamps and an
 * old-team name into nearby entities' persistent data, which cleanupBellGlow reads on later ticks
 * to undo the glow and team change. Game calls go through invoke, invokeStatic and staticField,
 * and most failures are swallowed.
 */
package co.ralsaren.runtimefix;

import co.ralsaren.lunar.LunarPatrols;
import co.ralsaren.warfare.WarfarePatrols;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Only the two annotated static methods are bus handlers; the two-argument onEntityTick overload
 * is an ordinary method that takes any object exposing getEntity.
 */
@EventBusSubscriber(modid = "vco_hunter_patrols")
public final class RuntimeFixHelper {
    private RuntimeFixHelper() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Passing false means the fallback patrol check in lunarOriginalPatrolAttempt fires only
        // when tickCount is a multiple of 1800.
        onEntityTick(event, false);
    }

    /**
     * Runs per entity per tick. isSurvival picks the patrol interval of 200 or 1800 ticks.
     */
    public static void onEntityTick(Object event, boolean isSurvival) {
        // This call sits outside the try below, so an exception from it is not swallowed here and
        // the rest of this tick's work is skipped.
        LunarGameplaySupport.onEntityTickEvent(event);
        try {
            // The inner try keeps a missing class or failing call in the village patrol hook from
            // stopping the bell cleanup, day burn and patrol steps.
            try {
                invokeStatic(Class.forName("co.ralsaren.hunterpatrols.EliteVillageHelper"), "tryVillagePatrol", event);
            } catch (Throwable ignored) {
            }

            Object entity = invoke(event, "getEntity");
            if (entity == null) return;

            // These two run for every entity, not only players, and each catches its own errors.
            cleanupBellGlow(entity);
            handleWerewolfDayBurn(entity);

            // The exact class name must match, so subclasses of ServerPlayer do not reach the
            // patrol attempt.
            if (!isClass(entity, "net.minecraft.server.level.ServerPlayer")) return;
            handlePatrolAttempt(entity, isSurvival);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The checks run in order: interval, no active raid, a server level, the overworld, not
     * peaceful, and then a random roll. Example: with isSurvival false, tickCount 3600 passes
     * because 3600 % 1800 == 0, while 3601 returns at once.
     */
    private static void lunarOriginalPatrolAttempt(Object player, boolean isSurvival) throws Exception {
        // intField throws if no tickCount field exists anywhere up the class chain, and that
        // exception ends in onEntityTick's catch.
        int tick = intField(player, "tickCount");
        // tick <= 0 is excluded because 0 % n is 0, which would otherwise trigger a spawn on the
        // very first tick.
        if (tick <= 0 || tick % (isSurvival ? 200 : 1800) != 0) {
            return;
        }
        if (isRaidActive(player)) {
            return;
        }
        Object world = invoke(player, "level");
        if (!isClass(world, "net.minecraft.server.level.ServerLevel")) {
            return;
        }
        Object overworld = staticField("net.minecraft.world.level.Level", "OVERWORLD");
        // Objects.equals tolerates a null constant or dimension, and a mismatch simply skips the
        // spawn.
        if (!Objects.equals(overworld, invoke(world, "dimension"))) {
            return;
        }
        Object difficulty = invoke(world, "getDifficulty");
        // Difficulty is compared by enum name, so no game enum class is referenced directly.
        if (difficulty instanceof Enum<?> e && "PEACEFUL".equals(e.name())) {
            return;
        }
        Object random = invoke(player, "getRandom");
        // Any isDay result other than Boolean.TRUE counts as night.
        boolean day = Boolean.TRUE.equals(invoke(world, "isDay"));
        float chanceThreshold;
        if (day) {
            chanceThreshold = 0.05F;
        } else {
            boolean vampirismForest = isBiome(world, player, "de.teamlapen.vampirism.core.ModBiomes", "VAMPIRE_FOREST");
            boolean werewolfForest = isBiome(world, player, "de.teamlapen.werewolves.core.ModBiomes", "WEREWOLF_FOREST");
            // At night either forest doubles the chance from 0.05 to 0.1, and a missing mod makes
            // isBiome return false.
            chanceThreshold = vampirismForest || werewolfForest ? 0.1F : 0.05F;
        }
        // nextFloat is in [0, 1). Example: a roll of 0.07 spawns at night in a vampire or werewolf
        // forest but returns everywhere else.
        if (((Number) invoke(random, "nextFloat")).floatValue() >= chanceThreshold) {
            return;
        }
        // Only hunters patrol by day; at night any of the three factions may spawn.
        int type = day ? 0 : (((Number) invoke(random, "nextInt", 3)).intValue());
        // nextInt(3) yields 0 to 2, so default covers 2 and picks a werewolf patrol.
        switch (type) {
            case 0 -> spawnHunter(world, player, random);
            case 1 -> spawnVampire(world, player, random);
            default -> spawnWerewolf(world, player, random);
        }
    }

    /**
     * handleBedInteract runs for every right-click, before and outside the try, whether or not a
     * raid is active.
     */
    @SubscribeEvent
    public static void onBellInteract(PlayerInteractEvent.RightClickBlock event) {
        LunarGameplaySupport.handleBedInteract(event);
        try {
            Object player = invoke(event, "getEntity");
            // Bell handling happens only for server players with a raid active; isRaidActive
            // returns false when its gate class cannot be reached.
            if (!isClass(player, "net.minecraft.server.level.ServerPlayer") || !isRaidActive(player)) {
                return;
            }

            Object level = invoke(player, "level");
            if (!isClass(level, "net.minecraft.server.level.ServerLevel")) {
                return;
            }

            Object pos = invoke(event, "getPos");
            Object state = invoke(level, "getBlockState", pos);
            Object block = invoke(state, "getBlock");
            // Any block whose class name ends in BellBlock qualifies.
            if (block == null || !block.getClass().getName().endsWith("BellBlock")) {
                return;
            }

            // gameTime is the base for the 200-tick expiry stamps that cleanupBellGlow compares
            // against.
            long gameTime = ((Number) invoke(level, "getGameTime")).longValue();
            Object entitiesObj;
            try {
                entitiesObj = invoke(level, "getAllEntities");
            } catch (Exception ignored) {
                return;
            }
            // The result is used only if it is Iterable; otherwise the whole ring is ignored.
            if (!(entitiesObj instanceof Iterable<?> entities)) {
                return;
            }

            Object scoreboard = invoke(level, "getScoreboard");
            // greenTeam may be null, in which case defenders still glow but no team is joined.
            Object greenTeam = ensureGreenTeam(scoreboard);

            for (Object other : entities) {
                // isAlive returns true when it cannot be asked, so such entities are still
                // considered.
                if (other == null || other == player || !isAlive(other)) {
                    continue;
                }
                double distance;
                try {
                    distance = ((Number) invoke(other, "distanceToSqr", player)).doubleValue();
                } catch (Throwable ignored) {
                    continue;
                }
                // distanceToSqr is squared, so 4096 is a 64-block radius.
                if (distance > 64.0D * 64.0D) {
                    continue;
                }

                Object data = persistentData(other);
                if (data == null) {
                    continue;
                }

                // An aggressor that had been marked as a defender has its team restored and its
                // green marker cleared before it is made to glow. Example: rung at gameTime 1000,
                // it glows until cleanupBellGlow sees time 1200 or more.
                if (getBoolean(data, "vco_raid_aggressor")) {
                    try {
                        if (getLong(data, GREEN_UNTIL) > 0L) {
                            restoreTeam(scoreboard, other, data);
                            removeTag(data, GREEN_UNTIL);
                        } else {
                            removeFromGreenTeamIfPresent(scoreboard, greenTeam, other, data);
                        }
                    } catch (Throwable ignored) {
                    }
                    tryInvoke(other, "setGlowingTag", true);
                    putLong(data, GLOW_UNTIL, gameTime + 200L);
                } else if (FactionAwareSupport.isVillageDefenderForPlayer(other, player)) {
                    tryInvoke(other, "setGlowingTag", true);
                    putLong(data, GREEN_UNTIL, gameTime + 200L);
                    if (greenTeam != null) {
                        putOnGreenTeam(scoreboard, greenTeam, other, data);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Steps run in order: find a target, spawn the leader, move it to the surface, then add
     * escorts. A null target or leader ends the attempt quietly, while a missing handler class
     * throws up to onEntityTick.
     */
    private static void spawnHunter(Object world, Object player, Object random) throws Exception {
        Class<?> handler = Class.forName("co.ralsaren.hunterpatrols.HunterPatrolHandler");
        Object target = invokeStatic(handler, "findTarget", world, player, random);
        if (target == null) return;
        Object leader = invokeStatic(handler, "spawnAdvancedHunterNear", world, player);
        if (leader == null) return;
        invokeStatic(handler, "moveToSurface", leader, target);
        invokeStatic(handler, "makeHunterLeaderAndSpawnEscorts", world, player, leader);
    }

    /**
     * Mirrors spawnHunter, using the vampire spawn and escort methods of the same handler.
     */
    private static void spawnVampire(Object world, Object player, Object random) throws Exception {
        Class<?> handler = Class.forName("co.ralsaren.hunterpatrols.HunterPatrolHandler");
        Object target = invokeStatic(handler, "findTarget", world, player, random);
        if (target == null) return;
        Object leader = invokeStatic(handler, "spawnAdvancedVampireNear", world, player);
        if (leader == null) return;
        invokeStatic(handler, "moveToSurface", leader, target);
        invokeStatic(handler, "makeVampireLeaderAndSpawnEscorts", world, player, leader);
    }

    /**
     * An early return inside spawnWerewolfInner still completes normally and reaches end(null);
     * only a thrown failure calls abort.
     */
    private static void spawnWerewolf(Object world, Object player, Object random) throws Exception {
        WarfarePatrols.begin();
        try {
            spawnWerewolfInner(world, player, random);
            WarfarePatrols.end(null);
        } catch (Throwable ex) {
            WarfarePatrols.abort();
            // Precise rethrow lets a Throwable catch rethrow under throws Exception, because the
            // try body can only throw Exception or unchecked types.
            throw ex;
        }
    }

    private static void spawnWerewolfInner(Object world, Object player, Object random) throws Exception {
        Class<?> handler = Class.forName("co.ralsaren.hunterpatrols.WerewolfPatrolHandler");
        Object target = invokeStatic(handler, "findTarget", world, player, random);
        if (target == null) return;
        // The registry object's get() result is asked to create the leader; a null leader ends the
        // attempt before anything is added to the world.
        Object registry = staticField("co.ralsaren.werewolves.AdvancedWerewolfRegistry", "ADVANCED_WEREWOLF");
        Object supplier = invoke(registry, "get");
        Object leader = invoke(supplier, "create", world);
        if (leader == null) return;
        invokeStatic(handler, "placeAndFinalize", world, leader, target);

        Object head = staticField("net.minecraft.world.entity.EquipmentSlot", "HEAD");
        Object registryAccess = invoke(world, "registryAccess");
        Object banner = invokeStatic(Class.forName("de.teamlapen.werewolves.util.WerewolfVillageData"), "createBanner", registryAccess);
        invoke(leader, "setItemSlot", head, banner);

        // This flag is what handleWerewolfDayBurn looks for; if persistentData is null, the put
        // fails inside putBoolean and is ignored.
        putBoolean(persistentData(leader), "vco_werewolf_patrol_leader", true);
        tryInvoke(leader, "setPersistenceRequired");
        try {
            Object effect = staticField("de.teamlapen.werewolves.core.ModEffects", "BAD_OMEN_WEREWOLF");
            // The arguments give a duration of Integer.MAX_VALUE, amplifier 0, not ambient, no
            // particles and an icon shown. A failure here is swallowed so the leader still spawns.
            Object instance = newMobEffectInstance(effect, Integer.MAX_VALUE, 0, false, false, true);
            if (instance != null) {
                invoke(leader, "addEffect", instance);
            }
        } catch (Throwable ignored) {
        }

        // The leader enters the world only after its equipment, tag and effect are set, and before
        // any escorts.
        invoke(world, "addFreshEntity", leader);

        float escortChance = ((Number) invoke(random, "nextFloat")).floatValue();
        // 15 percent of rolls give 5 escorts and the rest give 3; for example, 0.10 gives 5.
        int escortCount = escortChance < 0.15F ? 5 : 3;
        boolean werewolfForest = isBiome(world, player, "de.teamlapen.werewolves.core.ModBiomes", "WEREWOLF_FOREST");
        float fullBannerChance = ((Number) invokeStatic(
                Class.forName("co.ralsaren.hunterpatrols.PatrolChanceSupport"), "werewolfFullBannerChance", werewolfForest)).floatValue();
        // One roll decides the banner choice for every escort in this patrol.
        boolean fullBanner = ((Number) invoke(random, "nextFloat")).floatValue() < fullBannerChance;
        for (int i = 0; i < escortCount; i++) {
            invokeStatic(handler, "spawnEscort", world, target, random, fullBanner);
        }
    }

    /**
     * Only entities flagged as werewolf patrol leaders or escorts are affected. By day they are
     * set alight each tick, and after 300 ticks of daylight they take 1000 fire damage. Example: a
     * start of 5000 means the damage lands at game time 5300.
     */
    private static void handleWerewolfDayBurn(Object entity) {
        try {
            Object data = persistentData(entity);
            if (data == null) return;
            if (!getBoolean(data, "vco_werewolf_patrol_leader") && !getBoolean(data, "vco_werewolf_patrol_escort")) {
                return;
            }
            Object level = invoke(entity, "level");
            if (!isClass(level, "net.minecraft.server.level.ServerLevel")) return;
            long time = ((Number) invoke(level, "getGameTime")).longValue();
            // Clearing the start at night makes the next day's 300-tick count begin again.
            if (!Boolean.TRUE.equals(invoke(level, "isDay"))) {
                removeTag(data, DAYBURN_START);
                return;
            }
            long start = getLong(data, DAYBURN_START);
            // A missing key reads as 0 through getLong, so 0 or less means no start has been
            // recorded yet.
            if (start <= 0L) {
                start = time;
                putLong(data, DAYBURN_START, start);
            }
            // Re-igniting for 2 seconds on every tick keeps the entity burning for as long as it
            // is day.
            tryInvoke(entity, "igniteForSeconds", 2.0F);
            if (time - start >= 300L) {
                try {
                    Object damageSources = invoke(level, "damageSources");
                    Object source = invoke(damageSources, "onFire");
                    // If the reflective hurt call fails, the entity is removed outright with
                    // discard instead.
                    invoke(entity, "hurt", source, 1000.0F);
                } catch (Throwable ignored) {
                    tryInvoke(entity, "discard");
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each marker is acted on only once its stored time has been reached; a key that reads 0 is
     * skipped. The green marker also restores the entity's team, while the glow marker only turns
     * the glow off.
     */
    private static void cleanupBellGlow(Object entity) {
        try {
            Object data = persistentData(entity);
            if (data == null) return;
            Object level = invoke(entity, "level");
            if (!isClass(level, "net.minecraft.server.level.ServerLevel")) return;
            long time = ((Number) invoke(level, "getGameTime")).longValue();

            long greenUntil = getLong(data, GREEN_UNTIL);
            if (greenUntil > 0L && time >= greenUntil) {
                tryInvoke(entity, "setGlowingTag", false);
                restoreTeam(invoke(level, "getScoreboard"), entity, data);
                removeTag(data, GREEN_UNTIL);
            }

            long glowUntil = getLong(data, GLOW_UNTIL);
            if (glowUntil > 0L && time >= glowUntil) {
                tryInvoke(entity, "setGlowingTag", false);
                removeTag(data, GLOW_UNTIL);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Delegates to the check that takes no player, unlike the player-aware check onBellInteract
     * uses.
     */
    private static boolean isVillageDefenderCandidate(Object entity) {
        return FactionAwareSupport.isVillageDefender(entity);
    }

    /**
     * The team is looked up under two method names and created only if both return null. Its color
     * is set to green on every call, and any failure returns null.
     */
    private static Object ensureGreenTeam(Object scoreboard) {
        try {
            Object team = tryInvoke(scoreboard, "getPlayerTeam", GREEN_TEAM);
            if (team == null) team = tryInvoke(scoreboard, "getTeam", GREEN_TEAM);
            // invoke rather than tryInvoke is used here, so a failed creation throws and the
            // method returns null.
            if (team == null) team = invoke(scoreboard, "addPlayerTeam", GREEN_TEAM);
            Object green = staticField("net.minecraft.ChatFormatting", "GREEN");
            tryInvoke(team, "setColor", green);
            return team;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * The previous team name is saved only when the entity is on a different team, and an empty
     * string is saved when it has none. When the entity is already on the green team, OLD_TEAM is
     * left alone, so ringing again keeps the first team.
     */
    private static void putOnGreenTeam(Object scoreboard, Object greenTeam, Object entity, Object data) {
        try {
            String name = String.valueOf(invoke(entity, "getScoreboardName"));
            // Two lookup names are tried because the scoreboard lookup may exist under either one.
            Object currentTeam = tryInvoke(scoreboard, "getPlayersTeam", name);
            if (currentTeam == null) currentTeam = tryInvoke(scoreboard, "getPlayerTeam", name);
            if (currentTeam != null && currentTeam != greenTeam) {
                Object oldName = tryInvoke(currentTeam, "getName");
                if (oldName != null) putString(data, OLD_TEAM, String.valueOf(oldName));
            } else if (currentTeam == null) {
                putString(data, OLD_TEAM, "");
            }
            invoke(scoreboard, "addPlayerToTeam", name, greenTeam);
        } catch (Throwable ignored) {
        }
    }

    private static void removeFromGreenTeamIfPresent(Object scoreboard, Object greenTeam, Object entity, Object data) {
        try {
            if (scoreboard == null || greenTeam == null || entity == null) return;
            String name = String.valueOf(invoke(entity, "getScoreboardName"));
            Object currentTeam = tryInvoke(scoreboard, "getPlayersTeam", name);
            if (currentTeam == null) currentTeam = tryInvoke(scoreboard, "getPlayerTeam", name);
            // The entity is treated as green if its team is the same object or merely has the
            // green team's name.
            if (currentTeam != greenTeam && (currentTeam == null || !GREEN_TEAM.equals(String.valueOf(tryInvoke(currentTeam, "getName"))))) {
                return;
            }
            tryInvoke(scoreboard, "removePlayerFromTeam", name, currentTeam);
            String oldTeam = getString(data, OLD_TEAM);
            // An empty or missing old name means there was no team, so the entity stays without
            // one.
            if (oldTeam != null && !oldTeam.isEmpty()) {
                Object old = tryInvoke(scoreboard, "getPlayerTeam", oldTeam);
                if (old == null) old = tryInvoke(scoreboard, "getTeam", oldTeam);
                if (old != null) tryInvoke(scoreboard, "addPlayerToTeam", name, old);
            }
            removeTag(data, OLD_TEAM);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The entity is removed from its current team, whatever that is. If the per-name lookup fails,
     * the green team itself is used. Any saved old team is then rejoined and the key cleared.
     */
    private static void restoreTeam(Object scoreboard, Object entity, Object data) {
        try {
            String name = String.valueOf(invoke(entity, "getScoreboardName"));
            Object currentTeam = tryInvoke(scoreboard, "getPlayersTeam", name);
            if (currentTeam == null) currentTeam = tryInvoke(scoreboard, "getPlayerTeam", GREEN_TEAM);
            if (currentTeam != null) tryInvoke(scoreboard, "removePlayerFromTeam", name, currentTeam);

            String oldTeam = getString(data, OLD_TEAM);
            if (oldTeam != null && !oldTeam.isEmpty()) {
                Object old = tryInvoke(scoreboard, "getPlayerTeam", oldTeam);
                if (old == null) old = tryInvoke(scoreboard, "getTeam", oldTeam);
                if (old != null) tryInvoke(scoreboard, "addPlayerToTeam", name, old);
            }
            removeTag(data, OLD_TEAM);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Any failure, including a missing gate class, reads as no raid: patrols may spawn and bell
     * rings are ignored.
     */
    private static boolean isRaidActive(Object player) {
        try {
            Object result = invokeStatic(Class.forName("co.ralsaren.hunterpatrols.PatrolRaidGate"), "isRaidActivePlayer", player);
            return Boolean.TRUE.equals(result);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Any failure, such as a mod whose biome class is missing, counts as not being in that biome.
     */
    private static boolean isBiome(Object world, Object player, String className, String fieldName) {
        try {
            Object pos = invoke(player, "blockPosition");
            Object biome = invoke(world, "getBiome", pos);
            Object key = staticField(className, fieldName);
            return Boolean.TRUE.equals(invoke(biome, "is", key));
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isAlive(Object entity) {
        try {
            return Boolean.TRUE.equals(invoke(entity, "isAlive"));
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Each public six-argument constructor is tried in turn, and the first that accepts the
     * arguments wins. The method returns null if none does.
     */
    private static Object newMobEffectInstance(Object effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        try {
            Class<?> type = Class.forName("net.minecraft.world.effect.MobEffectInstance");
            for (Constructor<?> ctor : type.getConstructors()) {
                if (ctor.getParameterCount() == 6) {
                    try {
                        return ctor.newInstance(effect, duration, amplifier, ambient, visible, showIcon);
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Callers treat null as "skip this entity".
     */
    private static Object persistentData(Object entity) {
        try {
            return invoke(entity, "getPersistentData");
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean getBoolean(Object data, String key) {
        try {
            return Boolean.TRUE.equals(invoke(data, "getBoolean", key));
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static long getLong(Object data, String key) {
        try {
            return ((Number) invoke(data, "getLong", key)).longValue();
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /**
     * A missing method yields an empty string, but a null result becomes the text "null" through
     * String.valueOf.
     */
    private static String getString(Object data, String key) {
        try {
            return String.valueOf(invoke(data, "getString", key));
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * The put and remove helpers swallow errors, so a null data object makes them do nothing.
     */
    private static void putBoolean(Object data, String key, boolean value) {
        try {
            invoke(data, "putBoolean", key, value);
        } catch (Throwable ignored) {
        }
    }

    private static void putLong(Object data, String key, long value) {
        try {
            invoke(data, "putLong", key, value);
        } catch (Throwable ignored) {
        }
    }

    private static void putString(Object data, String key, String value) {
        try {
            invoke(data, "putString", key, value);
        } catch (Throwable ignored) {
        }
    }

    private static void removeTag(Object data, String key) {
        try {
            invoke(data, "remove", key);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The persistent-data keys used by the bell and day-burn logic, plus the scoreboard team name
     * for defenders.
     */
    private static final String GREEN_UNTIL = "vco_bell_green_until";
    private static final String GLOW_UNTIL = "vco_bell_glow_until";
    private static final String OLD_TEAM = "vco_bell_old_team";
    private static final String GREEN_TEAM = "vco_raid_defenders";
    private static final String DAYBURN_START = "vco_dayburn_start";

    /**
     * The field is found by walking declared fields up the superclass chain, so private fields of
     * a parent class are reachable.
     */
    private static int intField(Object target, String name) throws Exception {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return ((Number) field.get(target)).intValue();
    }

    /**
     * Class.forName throws when the class is absent, which callers use as a "mod not installed"
     * failure.
     */
    private static Object staticField(String className, String name) throws Exception {
        Class<?> type = Class.forName(className);
        Field field = findField(type, name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * The NoSuchMethodException message has the form class.method/argumentCount.
     */
    private static Object invokeStatic(Class<?> type, String name, Object... args) throws Exception {
        Method method = findMethod(type, name, args);
        if (method == null) throw new NoSuchMethodException(type.getName() + "." + name + "/" + args.length);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    /**
     * A null target throws at once, naming the method. Errors raised inside the called method
     * arrive wrapped in InvocationTargetException, as Method.invoke does.
     */
    private static Object invoke(Object target, String name, Object... args) throws Exception {
        if (target == null) throw new NullPointerException(name);
        Method method = findMethod(target.getClass(), name, args);
        if (method == null) throw new NoSuchMethodException(target.getClass().getName() + "." + name + "/" + args.length);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * null stands for failure, a void method, or a real null result alike, so callers cannot tell
     * these apart.
     */
    private static Object tryInvoke(Object target, String name, Object... args) {
        try {
            return invoke(target, name, args);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Declared methods, including private ones, are searched from the class upward, and the first
     * match by name, count and argument types wins. The JDK does not define the order of
     * getDeclaredMethods, so between compatible overloads the pick is not fixed.
     */
    private static Method findMethod(Class<?> type, String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length && compatible(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        // This second pass finds public methods inherited from interfaces, which the superclass
        // walk does not reach.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length && compatible(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The final getField call finds public constants inherited from interfaces and throws
     * NoSuchFieldException if that also fails.
     */
    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return type.getField(name);
    }

    /**
     * A null argument fits any reference parameter but no primitive. There is no widening: an
     * Integer suits an int parameter such as nextInt(3), but it would not match a long parameter.
     */
    private static boolean compatible(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isAssignableFrom(arg.getClass())) {
                return false;
            }
        }
        return true;
    }

    /**
     * void, the only primitive not listed, falls through and is returned unchanged.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == char.class) return Character.class;
        return type;
    }

    /**
     * The match is on the exact runtime class name, and null is never a match.
     */
    private static boolean isClass(Object value, String className) {
        return value != null && value.getClass().getName().equals(className);
    }

    /**
     * A true result from LunarPatrols means the attempt was handled, and the built-in
     * interval-and-chance spawn is skipped.
     */
    private static void handlePatrolAttempt(Object player, boolean isSurvival) throws Exception {
        if (LunarPatrols.handle(player, isSurvival)) return;
        lunarOriginalPatrolAttempt(player, isSurvival);
    }
}
