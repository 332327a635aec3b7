// Stand-in for Vampirism (1.21.1 line): a village totem. It has a controlling faction and a village area 32 blocks around it; a
// player in the area with the bad omen of another faction starts a capture by that faction.
package de.teamlapen.vampirism.blockentity;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;
import de.teamlapen.vampirism.world.ServerMultiBossEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class TotemBlockEntity extends BlockEntity {
    private IFaction<?> controllingFaction;
    private IFaction<?> capturingFaction;
    private boolean badOmenTriggered;
    private int badOmenLevel;
    private final ServerMultiBossEvent captureInfo = new ServerMultiBossEvent(Component.literal("Village"));

    public TotemBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public IFaction<?> getControllingFaction() {
        return controllingFaction;
    }

    public void setControllingFaction(IFaction<?> faction) {
        controllingFaction = faction;
    }

    public IFaction<?> getCapturingFaction() {
        return capturingFaction;
    }

    public boolean isRaidTriggeredByBadOmen() {
        return badOmenTriggered;
    }

    public AABB getVillageArea() {
        return new AABB(getBlockPos()).inflate(32.0D);
    }

    public void notifyNearbyPlayers(Component message) {
        for (Player player : level.getEntitiesOfClass(Player.class, getVillageArea())) {
            player.displayClientMessage(message, false);
        }
    }

    public void abortCapture() {
        capturingFaction = null;
        badOmenTriggered = false;
        badOmenLevel = 0;
        captureInfo.setName(Component.literal("Village"));
        notifyNearbyPlayers(Component.literal("The village capture has ended"));
    }

    private void spawnCaptureEntity(IFaction<?> faction) {
        AABB area = getVillageArea();
        int x = (int) area.minX + level.getRandom().nextInt((int) (area.maxX - area.minX));
        int z = (int) area.minZ + level.getRandom().nextInt((int) (area.maxZ - area.minZ));
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        Mob mob = ((PlayableFaction<?>) faction).basicType().create((ServerLevel) level, null, pos, MobSpawnType.EVENT, false, false);
        if (mob != null) {
            level.addFreshEntity(mob);
        }
    }

    @Override
    public void tick() {
        if (capturingFaction != null) {
            return;
        }
        for (Player player : level.getEntitiesOfClass(Player.class, getVillageArea())) {
            for (PlayableFaction<?> faction : PlayableFaction.ALL) {
                MobEffectInstance omen = player.getEffect(faction.badOmen());
                if (faction != controllingFaction && omen != null) {
                    player.removeEffect(faction.badOmen());
                    capturingFaction = faction;
                    badOmenTriggered = true;
                    badOmenLevel = omen.getAmplifier() + 1;
                    captureInfo.setName(Component.literal(faction.getName().getString() + " capture"));
                    notifyNearbyPlayers(Component.literal("The village is under attack by the " + faction.getName().getString() + " faction"));
                    return;
                }
            }
        }
    }
}
