package co.ralsaren.werewolves;

import de.teamlapen.werewolves.core.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * The werewolf counterpart of the hunter and vampire omens raised in HunterPatrolHandler.
 */
public final class WerewolfOmenSupport {
    private static final String LEADER_TAG = "vco_werewolf_patrol_leader";
    private static final int PLAYER_OMEN_DURATION = 120_000;
    private static final int MAX_OMEN_AMPLIFIER = 4;

    private WerewolfOmenSupport() {
    }

    /**
     * A first kill gives amplifier 0 and each further one adds 1, up to 4; the timer restarts at
     * 120000 ticks.
     */
    public static void handleWerewolfDeath(LivingDeathEvent event) {
        // The source entity is the one behind the damage, so a kill by a player's arrow counts
        // too.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getEntity() instanceof AdvancedWerewolfEntity leader) || !leader.getPersistentData().getBoolean(LEADER_TAG)) {
            return;
        }
        MobEffectInstance current = player.getEffect(ModEffects.BAD_OMEN_WEREWOLF);
        // For example, amplifier 2 becomes 3, and 4 stays 4.
        int amplifier = current == null ? 0 : Math.min(current.getAmplifier() + 1, MAX_OMEN_AMPLIFIER);
        // 120000 ticks is 100 minutes at 20 ticks per second. The effect is not ambient and shows
        // both particles and its icon.
        player.addEffect(new MobEffectInstance(ModEffects.BAD_OMEN_WEREWOLF, PLAYER_OMEN_DURATION, amplifier, false, true, true));
    }
}
