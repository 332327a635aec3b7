/*
 * Spawns werewolf patrols near overworld players and sets tagged patrol members on fire in
 * daylight outside the werewolf forest. The subscribed tick handler first lets LunarPatrols
 * suppress the tick, then wraps the body in a WarfarePatrols begin/end bracket with abort on a
 * throwable. The body checks tagged entities for burning every 20 ticks. For a player, every 1800
 * ticks it checks raid state, dimension, difficulty, biome, time of day and a chance roll, then
 * places a bannered leader 40 blocks away with three or five escorts around it.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.lunar.LunarPatrols;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.AdvancedWerewolfEntity;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.werewolves.core.ModBiomes;
import de.teamlapen.werewolves.core.ModEffects;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.util.WerewolfVillageData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "vco_hunter_patrols")
public final class WerewolfPatrolHandler {
    private static final int ATTEMPT_INTERVAL = 1800;
    private static final float NORMAL_CHANCE = 0.05F;
    private static final float FOREST_CHANCE = 0.10F;
    private static final float FULL_BANNER_CHANCE = 0.0025F;
    private static final boolean TEST_BUILD = false;

    /**
     * Persistent-data keys that handleDaylightBurn reads to decide which entities to ignite.
     */
    private static final String LEADER_TAG = "vco_werewolf_patrol_leader";
    private static final String ESCORT_TAG = "vco_werewolf_patrol_escort";

    private WerewolfPatrolHandler() {
    }

    /**
     * Every entity goes through the daylight-burn check; only a server player with a positive
     * tickCount that is a multiple of 1800 goes on to a spawn attempt.
     */
    public static void lunarOriginalTickBody(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        handleDaylightBurn(entity);

        if (!(entity instanceof ServerPlayer player) || player.tickCount <= 0
                || player.tickCount % ATTEMPT_INTERVAL != 0) {
            return;
        }
        if (PatrolRaidGate.isRaidActivePlayer(player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level) || !Level.OVERWORLD.equals(level.dimension())
                || level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }

        // Outside the werewolf forest, patrols spawn only at night; inside it they also spawn by
        // day, and the forest flag selects the chance used in the roll.
        boolean inForest = level.getBiome(player.blockPosition()).is(ModBiomes.WEREWOLF_FOREST);
        if (!inForest && level.isDay()) {
            return;
        }

        RandomSource random = player.getRandom();
        float chance = PatrolChanceSupport.werewolfPatrolChance(inForest);
        if (random.nextFloat() >= chance) {
            return;
        }

        BlockPos target = findTarget(level, player, random);
        if (target == null) {
            return;
        }

        // The leader is placed at the target and finalized there once, before equipment and tags
        // are set, so spawn finalization does not overwrite the banner.
        AdvancedWerewolfEntity leader = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get().create(level);
        if (leader == null) {
            return;
        }

        placeAndFinalize(level, leader, target);
        leader.setItemSlot(EquipmentSlot.HEAD, WerewolfVillageData.createBanner(level.registryAccess()));
        leader.getPersistentData().putBoolean(LEADER_TAG, true);
        leader.setPersistenceRequired();
        leader.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_WEREWOLF,
                Integer.MAX_VALUE, 0, false, false, true));
        // Added only after tagging and equipping, so the leader enters the world complete.
        level.addFreshEntity(leader);

        // About 15% of patrols get 5 escorts and the rest get 3; fullBanner is rolled once, so
        // either all escorts of a patrol carry the banner or none do.
        int escorts = random.nextFloat() < 0.15F ? 5 : 3;
        boolean fullBanner = random.nextFloat() < PatrolChanceSupport.werewolfFullBannerChance(inForest);
        for (int i = 0; i < escorts; i++) {
            // Escorts are spread around the leader's target block; a failed placement drops that
            // escort, so the patrol can be smaller than the count.
            spawnEscort(level, target, random, fullBanner);
        }
    }

    private static void handleDaylightBurn(Entity entity) {
        // Runs once every 20 ticks and only for entities carrying the leader or escort tag.
        if (entity.tickCount <= 0 || entity.tickCount % 20 != 0) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        boolean managed = data.getBoolean(LEADER_TAG) || data.getBoolean(ESCORT_TAG);
        if (!managed) {
            return;
        }
        if (!(entity.level() instanceof ServerLevel level) || !level.isDay()
                || level.getBiome(entity.blockPosition()).is(ModBiomes.WEREWOLF_FOREST)) {
            return;
        }
        // Re-applied every 20 ticks, the 3-second burn keeps the entity on fire for as long as it
        // stays in daylight outside the forest.
        entity.igniteForSeconds(3.0F);
    }

    private static void spawnEscort(ServerLevel level, BlockPos target, RandomSource random, boolean fullBanner) {
        // Beasts and survivalists are picked with equal odds. The offset runs from -4 to 4 on each
        // axis, a zero offset is allowed, and a spot with fluid drops the escort rather than
        // falling back to the leader's position.
        EntityType<? extends Mob> type = random.nextInt(2) == 0
                ? ModEntities.WEREWOLF_BEAST.get()
                : ModEntities.WEREWOLF_SURVIVALIST.get();
        int dx = random.nextInt(9) - 4;
        int dz = random.nextInt(9) - 4;
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.offset(dx, 0, dz));
        if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.below()).isEmpty()) {
            return;
        }

        Mob escort = type.create(level);
        if (escort == null) {
            return;
        }
        placeAndFinalize(level, escort, pos);
        escort.getPersistentData().putBoolean(ESCORT_TAG, true);
        escort.setPersistenceRequired();
        if (fullBanner) {
            escort.setItemSlot(EquipmentSlot.HEAD, WerewolfVillageData.createBanner(level.registryAccess()));
        }
        level.addFreshEntity(escort);
    }

    /**
     * Centres the mob on the block and finalizes it with the PATROL spawn type but does not add it
     * to the world; callers add it after setting tags and gear.
     */
    private static void placeAndFinalize(ServerLevel level, Mob mob, BlockPos pos) {
        mob.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        EventHooks.finalizeMobSpawn(mob, level, level.getCurrentDifficultyAt(pos), MobSpawnType.PATROL, null);
    }

    /**
     * Tries up to 32 random points 40 blocks from the player; the first surface with no fluid in
     * it or below it wins, and null is returned if none qualifies.
     */
    private static BlockPos findTarget(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos playerPos = player.blockPosition();
        for (int i = 0; i < 32; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int dx = (int) Math.round(Math.cos(angle) * 40.0D);
            int dz = (int) Math.round(Math.sin(angle) * 40.0D);
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    playerPos.offset(dx, 0, dz));
            if (level.getFluidState(surface).isEmpty() && level.getFluidState(surface.below()).isEmpty()) {
                return surface;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // When LunarPatrols suppresses this entity, the whole tick is skipped, including the
        // daylight-burn check.
        if (LunarPatrols.suppressWolfDuplicate(event.getEntity())) {
            return;
        }
        lunarOriginalTick(event);
    }

    /**
     * The bracket wraps every entity tick, not only the ticks that spawn; end is passed null here.
     */
    public static void lunarOriginalTick(EntityTickEvent.Post event) {
        WarfarePatrols.begin();
        try {
            lunarOriginalTickBody(event);
            WarfarePatrols.end(null);
        } catch (Throwable e) {
            WarfarePatrols.abort();
            throw e;
        }
    }
}
