// Stand-in for Minecraft 1.21.1: an entity with position, tick count, persistent data, fire, glowing and removal.
package net.minecraft.world.entity;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType<?> type;
    private Level level;
    public int tickCount;
    protected final RandomSource random;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private boolean glowing;
    private int remainingFireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // This stub seeds the entity random from the level's random, so entity randoms and UUIDs
        // follow the level seed; the game creates each entity's random unseeded.
        this.random = RandomSource.create(level.getRandom().nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * This stub only counts ticks and burns down fire; the game's tick also runs base ticking,
     * such as fire damage and water checks.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20.0F)));
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public PlayerTeam getTeam() {
        return level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
    }

    // stand-in only: one line for the host's entity list
    public String describe() {
        PlayerTeam team = getTeam();
        return String.format(Locale.ROOT, "#%d %s %.1f %.1f %.1f", id, type, x, y, z)
                + (persistentData.isEmpty() ? "" : " tags" + persistentData)
                + (glowing ? " glowing" : "") + (isOnFire() ? " burning" : "")
                + (team == null ? "" : " team=" + team.getName());
    }
}
