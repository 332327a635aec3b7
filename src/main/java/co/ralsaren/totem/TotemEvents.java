/*
 * Routes game events into the totem and warfare systems on the game event bus. Right-clicks on a
 * totem top are taken over so that the custom totem menu opens instead of the default interaction.
 * Joining mobs get their health and loadout adjustments, and dead totem guards are removed from
 * the saved village record. Guards carrying the totem home tag neither target nor damage members
 * of their own faction. Once a second, each player's nearby totem gets its tier-six effect pass
 * and its end-of-capture cleanup.
 */
package co.ralsaren.totem;

import co.ralsaren.items.HolyGarlicProcess;
import co.ralsaren.warfare.IdentityPatch;
import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.warfare.WarfareNameFix;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.blocks.TotemTopBlock;
import de.teamlapen.vampirism.util.TotemHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "vco_hunter_patrols")
public final class TotemEvents {

    /**
     * Highest priority so the take-over happens before other listeners see the click; the garlic
     * handler runs for every right-click, before and independent of the totem checks.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void use(PlayerInteractEvent.RightClickBlock event) {
        HolyGarlicProcess.onRightClick(event);
        if (!(event.getLevel().getBlockState(event.getPos()).getBlock() instanceof TotemTopBlock)) {
            return;
        }
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof TotemBlockEntity)) {
            return;
        }
        // Cancelling with SUCCESS stops the default block use on both sides, off-hand clicks
        // included, so only the main-hand pass below opens anything.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The position passed as the second openMenu argument is sent as the menu's extra data,
        // which the registered menu factory reads back with readBlockPos.
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getEntity() instanceof ServerPlayer player) {
            player.openMenu(new SimpleMenuProvider((id, inventory, ignored) -> new TotemMenu(id, inventory, event.getPos()), Component.translatable("vco.totem.title")), event.getPos());
        }
    }

    /**
     * Lowest priority lets these adjustments run after higher-priority listeners; only server-side
     * mobs get them, while the wave support hook runs for every joining entity on both sides.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void royalJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof Mob mob) {
            TotemService.royalHealth(mob, false);
            TotemService.commanderHealth(mob, false);
            RoyalLoadout.onJoin(mob);
            WarfareNameFix.onJoin(mob);
        }
        TotemWaveSupport.onJoin(event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        // The home tag holds the packed block position that TotemStore uses to index villages;
        // entities without it are not guards and are ignored.
        CompoundTag tag = WarfareFactions.tag(event.getEntity());
        if (!tag.contains("vco_totem_home")) {
            return;
        }
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(tag.getLong("vco_totem_home"));
        // Guards are keyed by UUID string; removing a key that is absent changes nothing, and
        // setDirty makes the store save the change.
        village.getCompound("Guards").remove(event.getEntity().getUUID().toString());
        store.setDirty();
    }

    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() == null
                || !WarfareFactions.tag(event.getEntity()).contains("vco_totem_home")) {
            return;
        }
        // A negative faction means none, so such guards keep any target; a faction 1 guard picking
        // a faction 1 target has the new target cleared to null.
        int faction = WarfareFactions.faction(event.getEntity());
        if (faction >= 0 && faction == WarfareFactions.faction(event.getNewAboutToBeSetTarget())) {
            event.setNewAboutToBeSetTarget(null);
        }
    }

    @SubscribeEvent
    public static void damage(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof Mob)) {
            return;
        }
        // Applies when either the attacking mob or the victim is a totem guard; damage whose
        // source entity is not a mob is never cancelled here.
        if (!WarfareFactions.tag(event.getSource().getEntity()).contains("vco_totem_home")
                && !WarfareFactions.tag(event.getEntity()).contains("vco_totem_home")) {
            return;
        }
        int faction = WarfareFactions.faction(event.getSource().getEntity());
        if (faction >= 0 && faction == WarfareFactions.faction(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void royalTick(EntityTickEvent.Post event) {
        HolyGarlicProcess.onEntityTickEvent(event);
        RoyalLoadout.tickEntity(event.getEntity());
        IdentityPatch.tick(event.getEntity());
        // Every 20 ticks, once a second at the normal tick rate, the totem around the player is
        // looked up; effects runs before ended on each pass.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0) {
            TotemHelper.getTotemNearPos(player.serverLevel(), player.blockPosition(), true).ifPresent(totem -> {
                TotemSix.effects(totem);
                TotemSix.ended(totem);
            });
        }
    }
}
