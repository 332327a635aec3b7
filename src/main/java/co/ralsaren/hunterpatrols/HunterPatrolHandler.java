/*
 * Spawns hunter or vampire patrols around overworld players on a fixed tick cadence, and gives a
 * player who kills a patrol leader a stacking bad omen. The tick handler checks the interval, raid
 * state, dimension, difficulty and a biome-adjusted chance. It then picks a dry surface spot 40
 * blocks away and chooses vampires only at night on a faction roll. Building the leader and its
 * escorts runs inside a WarfarePatrols begin/end bracket, with abort on any throwable. Leaders and
 * escorts are marked with persistent-data boolean tags, and the death handler reads these to
 * recognise leaders.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.hunterraids.PatrolAdvancementSupport;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.WerewolfOmenSupport;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;
import de.teamlapen.vampirism.items.crossbow.VampirismCrossbowItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;

@EventBusSubscriber(modid = "vco_hunter_patrols")
public final class HunterPatrolHandler {

    /**
     * Persistent-data keys that mark patrol leaders; onLeaderDeath relies on them to tell a patrol
     * leader from an ordinary advanced hunter or vampire.
     */
    private static final String HUNTER_LEADER_TAG = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER_TAG = "vco_vampire_patrol_leader";

    /**
     * The leader omen lasts Integer.MAX_VALUE ticks, so it does not wear off; the player omen
     * lasts 120,000 ticks, which is 100 minutes at 20 ticks per second.
     */
    private static final int LEADER_OMEN_DURATION = Integer.MAX_VALUE;
    private static final int PLAYER_OMEN_DURATION = 120_000;
    /**
     * Cap on the omen amplifier a player can reach through repeated leader kills.
     */
    private static final int MAX_OMEN_AMPLIFIER = 4;

    private static final boolean TEST_BUILD = false;
    /**
     * Ticks between spawn attempts for each player: 1800 ticks is 90 seconds at 20 ticks per
     * second.
     */
    private static final int ATTEMPT_INTERVAL = 1800;

    private HunterPatrolHandler() {
    }

    /**
     * Runs the village-patrol helper for every entity first; for a server player it then attempts
     * one patrol spawn only on every ATTEMPT_INTERVAL-th tick, and each early return below ends
     * the tick without spawning anything.
     */
    public static void onEntityTick(EntityTickEvent.Post event) {
        EliteVillageHelper.tryVillagePatrol(event);
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Tick 0 is excluded because 0 % 1800 is 0; a player at tick 3600 passes, while one at
        // tick 3601 returns.
        if (player.tickCount <= 0 || player.tickCount % ATTEMPT_INTERVAL != 0) {
            return;
        }
        // No patrols spawn while the player counts as being in an active raid.
        if (PatrolRaidGate.isRaidActivePlayer(player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        if (!Level.OVERWORLD.equals(level.dimension())) {
            return;
        }
        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }

        RandomSource random = player.getRandom();
        // Passes only when the roll is below the biome-adjusted chance; for example, a chance of
        // 0.05 lets about one attempt in twenty continue.
        if (random.nextFloat() >= PatrolBiomeBoost.getPatrolChance(level, player)) {
            return;
        }

        BlockPos target = findTarget(level, player, random);
        if (target == null) {
            return;
        }

        // A vampire patrol needs night and a roll of 0 out of two options; in daytime the hunter
        // branch is always taken.
        boolean spawnVampire = !level.isDay()
                && PatrolBiomeBoost.nextFactionRoll(random, 2, level, player) == 0;

        if (spawnVampire) {
            // The leader is created unplaced; moveToSurface then moves it to the target and
            // finalizes it there.
            AdvancedVampireEntity leader = spawnAdvancedVampireNear(level, player);
            if (leader == null) {
                return;
            }
            moveToSurface(leader, target);
            makeVampireLeaderAndSpawnEscorts(level, player, leader);
        } else {
            // The hunter leader follows the same create, move and finalize order as the vampire
            // branch.
            AdvancedHunterEntity leader = spawnAdvancedHunterNear(level, player);
            if (leader == null) {
                return;
            }
            moveToSurface(leader, target);
            makeHunterLeaderAndSpawnEscorts(level, player, leader);
        }
    }

    /**
     * Tries up to 32 random directions on a circle of radius 40 around the player and returns the
     * first surface position where neither that block nor the one below holds fluid; returns null
     * when all 32 fail. For an angle of 0, dx = 40 and dz = 0, so the probe lands 40 blocks along
     * +x at the heightmap top.
     */
    private static BlockPos findTarget(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos playerPos = player.blockPosition();
        for (int i = 0; i < 32; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int dx = (int) Math.round(Math.cos(angle) * 40.0D);
            int dz = (int) Math.round(Math.sin(angle) * 40.0D);
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, playerPos.offset(dx, 0, dz));
            if (level.getFluidState(surface).isEmpty() && level.getFluidState(surface.below()).isEmpty()) {
                return surface;
            }
        }
        return null;
    }

    /**
     * Centres the entity on the block at x + 0.5 and z + 0.5. For a mob in a server level it then
     * runs spawn finalization with the PATROL type and adds the mob to the world; a non-mob is
     * only moved and never added.
     */
    private static void moveToSurface(Entity entity, BlockPos target) {
        entity.setPos(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D);

        if (!(entity instanceof Mob mob) || !(entity.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Finalization runs before the builders, so any slot the builders set afterwards replaces
        // whatever finalization equipped.
        EventHooks.finalizeMobSpawn(mob, serverLevel, serverLevel.getCurrentDifficultyAt(target), MobSpawnType.PATROL, null);
        serverLevel.addFreshEntity(mob);
    }

    /**
     * Only creates the entity; it is positioned and added later by moveToSurface, and the callers
     * check create's nullable result.
     */
    private static AdvancedHunterEntity spawnAdvancedHunterNear(ServerLevel level, ServerPlayer player) {
        return ModEntities.ADVANCED_HUNTER.get().create(level);
    }

    private static AdvancedVampireEntity spawnAdvancedVampireNear(ServerLevel level, ServerPlayer player) {
        return ModEntities.ADVANCED_VAMPIRE.get().create(level);
    }

    private static BasicHunterEntity spawnBasicHunterNear(ServerLevel level, ServerPlayer player) {
        return ModEntities.HUNTER.get().create(level);
    }

    private static BasicVampireEntity spawnBasicVampireNear(ServerLevel level, ServerPlayer player) {
        return ModEntities.VAMPIRE.get().create(level);
    }

    /**
     * Brackets the build with WarfarePatrols.begin and end(leader); on any throwable, abort runs
     * and the throwable is rethrown, so every begin is followed by end or abort.
     */
    private static void makeHunterLeaderAndSpawnEscorts(ServerLevel level, ServerPlayer player, AdvancedHunterEntity leader) {
        WarfarePatrols.begin();
        try {
            buildHunterLeaderAndEscorts(level, player, leader);
            WarfarePatrols.end(leader);
        } catch (Throwable e) {
            WarfarePatrols.abort();
            throw e;
        }
    }

    private static void buildHunterLeaderAndEscorts(ServerLevel level, ServerPlayer player, AdvancedHunterEntity leader) {
        // Reads the weapon the leader received from finalization to choose a loadout: a crossbow
        // leader gets an enhanced double crossbow and an empty offhand, while any other leader
        // gets an enhanced axe in each hand.
        Item mainHandItem = leader.getMainHandItem() == null ? null : leader.getMainHandItem().getItem();
        boolean crossbow = mainHandItem instanceof VampirismCrossbowItem || mainHandItem instanceof CrossbowItem;

        // The tag and persistence are set after the leader is already in the world; persistence
        // keeps the patrol from despawning.
        leader.getPersistentData().putBoolean(HUNTER_LEADER_TAG, true);
        leader.setPersistenceRequired();
        // The leader's omen is neither ambient nor visible as particles but still shows its icon.
        leader.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_HUNTER, LEADER_OMEN_DURATION, 0, false, false, true));

        leader.setItemSlot(EquipmentSlot.HEAD, VReference.HUNTER_FACTION.getVillageData().getBanner(level.registryAccess()));
        leader.setItemSlot(EquipmentSlot.CHEST, ModItems.HUNTER_COAT_CHEST_ULTIMATE.get().getDefaultInstance());
        if (crossbow) {
            leader.setItemSlot(EquipmentSlot.MAINHAND, ModItems.ENHANCED_DOUBLE_CROSSBOW.get().getDefaultInstance());
            leader.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        } else {
            leader.setItemSlot(EquipmentSlot.MAINHAND, ModItems.HUNTER_AXE_ENHANCED.get().getDefaultInstance());
            leader.setItemSlot(EquipmentSlot.OFFHAND, ModItems.HUNTER_AXE_ENHANCED.get().getDefaultInstance());
        }

        int escorts = escortCount(leader.getRandom());
        BlockPos leaderPos = leader.blockPosition();
        // Escorts are created unplaced and moved near the leader's position, which is read
        // after the leader was moved. A null escort is skipped, so the patrol can end up smaller
        // than the count.
        for (int i = 0; i < escorts; i++) {
            BasicHunterEntity escort = spawnBasicHunterNear(level, player);
            if (escort != null) {
                moveToSurface(escort, escortTarget(level, leaderPos, leader.getRandom()));
                escort.setPersistenceRequired();
                escort.getPersistentData().putBoolean("vco_hunter_patrol_escort", true);
            }
        }
        // Passes true here, while the vampire builder passes false.
        EliteVillageHelper.maybePromoteEscorts(level, leader, true);
    }

    private static void makeVampireLeaderAndSpawnEscorts(ServerLevel level, ServerPlayer player, AdvancedVampireEntity leader) {
        WarfarePatrols.begin();
        try {
            buildVampireLeaderAndEscorts(level, player, leader);
            WarfarePatrols.end(leader);
        } catch (Throwable e) {
            WarfarePatrols.abort();
            throw e;
        }
    }

    private static void buildVampireLeaderAndEscorts(ServerLevel level, ServerPlayer player, AdvancedVampireEntity leader) {
        // Unlike the hunter leader, the vampire leader has its legs, feet and offhand cleared, and
        // it always gets a diamond sword plus one of five random cloaks.
        leader.getPersistentData().putBoolean(VAMPIRE_LEADER_TAG, true);
        leader.setPersistenceRequired();
        leader.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_VAMPIRE, LEADER_OMEN_DURATION, 0, false, false, true));

        leader.setItemSlot(EquipmentSlot.HEAD, VReference.VAMPIRE_FACTION.getVillageData().getBanner(level.registryAccess()));
        leader.setItemSlot(EquipmentSlot.CHEST, randomVampireCloak(leader.getRandom()));
        leader.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        leader.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        leader.setItemSlot(EquipmentSlot.MAINHAND, Items.DIAMOND_SWORD.getDefaultInstance());
        leader.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);

        int escorts = escortCount(leader.getRandom());
        BlockPos leaderPos = leader.blockPosition();
        // Each escort is created, placed near the leader, finalized and added, then tagged and
        // given an iron sword that replaces any main-hand item from finalization.
        for (int i = 0; i < escorts; i++) {
            BasicVampireEntity escort = spawnBasicVampireNear(level, player);
            if (escort != null) {
                moveToSurface(escort, escortTarget(level, leaderPos, leader.getRandom()));
                escort.setPersistenceRequired();
                escort.getPersistentData().putBoolean("vco_vampire_patrol_escort", true);
                escort.setItemSlot(EquipmentSlot.MAINHAND, Items.IRON_SWORD.getDefaultInstance());
            }
        }
        EliteVillageHelper.maybePromoteEscorts(level, leader, false);
    }

    /**
     * About 15% of patrols get 5 escorts and the rest get 3: a roll of 0.10 gives 5, and a roll of
     * 0.15 or above gives 3.
     */
    private static int escortCount(RandomSource random) {
        return random.nextFloat() < 0.15F ? 5 : 3;
    }

    /**
     * Offsets run from -4 to 4 on each axis via nextInt(9) - 4, and a 0,0 offset becomes dx = 2 so
     * an escort does not land on the leader's block. Rolls of 0 and 8 give dx = -4 and dz = 4. If
     * the chosen surface has fluid in it or below it, the leader's own position is returned
     * instead.
     */
    private static BlockPos escortTarget(ServerLevel level, BlockPos leaderPos, RandomSource random) {
        int dx = random.nextInt(9) - 4;
        int dz = random.nextInt(9) - 4;
        if (dx == 0 && dz == 0) {
            dx = 2;
        }

        BlockPos target = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, leaderPos.offset(dx, 0, dz));
        if (level.getFluidState(target).isEmpty() && level.getFluidState(target.below()).isEmpty()) {
            return target;
        }
        return leaderPos;
    }

    /**
     * Uniform pick among the five cloaks; nextInt(5) covers exactly the array's indices 0 to 4.
     */
    private static ItemStack randomVampireCloak(RandomSource random) {
        return (new DeferredItem<?>[]{
                ModItems.VAMPIRE_CLOAK_BLACK_BLUE,
                ModItems.VAMPIRE_CLOAK_BLACK_RED,
                ModItems.VAMPIRE_CLOAK_BLACK_WHITE,
                ModItems.VAMPIRE_CLOAK_RED_BLACK,
                ModItems.VAMPIRE_CLOAK_WHITE_BLACK
        })[random.nextInt(5)].get().getDefaultInstance();
    }

    /**
     * Runs three other death handlers for every death. Then, only for a kill credited to a server
     * player, it grants or raises the bad omen that matches the leader's faction.
     */
    @SubscribeEvent
    public static void onLeaderDeath(LivingDeathEvent event) {
        PatrolAdvancementSupport.handleDeath(event);
        WerewolfOmenSupport.handleWerewolfDeath(event);
        EliteVillageHelper.handleEliteEscortDeath(event);
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (event.getEntity() instanceof AdvancedHunterEntity hunter && hunter.getPersistentData().getBoolean(HUNTER_LEADER_TAG)) {
            PatrolAdvancementSupport.confirmHunterLeaderKill(player, hunter);
            MobEffectInstance current = player.getEffect(ModEffects.BAD_OMEN_HUNTER);
            // With no current omen the amplifier is 0; otherwise it rises by one, capped at 4, so
            // 3 goes to 4 and 4 stays at 4. The effect is re-added with the full 120,000-tick
            // duration each time.
            int amplifier = current == null ? 0 : Math.min(current.getAmplifier() + 1, MAX_OMEN_AMPLIFIER);
            player.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_HUNTER, PLAYER_OMEN_DURATION, amplifier, false, true, true));
        } else if (event.getEntity() instanceof AdvancedVampireEntity vampire && vampire.getPersistentData().getBoolean(VAMPIRE_LEADER_TAG)) {
            MobEffectInstance current = player.getEffect(ModEffects.BAD_OMEN_VAMPIRE);
            int amplifier = current == null ? 0 : Math.min(current.getAmplifier() + 1, MAX_OMEN_AMPLIFIER);
            player.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_VAMPIRE, PLAYER_OMEN_DURATION, amplifier, false, true, true));
        }
    }
}
