// Stand-in for Minecraft 1.21.1: the dedicated server's entry point. It loads the mods as the game
// does, puts one survival player at 0 64 0 in the overworld and runs one command a line.
package net.minecraft.server;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;
import de.teamlapen.werewolves.api.WReference;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final String USAGE = "usage: tick N | time day|night | biome ID | seed N | tp X Y Z | faction hunter|vampire|werewolf|none [LORD_LEVEL]"
            + " | give ITEM [N] | wear SLOT ITEM | effect hunter|vampire|werewolf AMPLIFIER | place X Y Z BLOCK [FACTION] | click X Y Z | release"
            + " | button N | entities | kill N | target N M | hit N M | data NAME | inventory | restart";
    private static final List<String> CONTENT = List.of("net.minecraft.world.item.Items", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType",
            "de.teamlapen.vampirism.core.ModItems", "de.teamlapen.vampirism.core.ModBlocks", "de.teamlapen.vampirism.api.VReference",
            "de.teamlapen.werewolves.core.ModItems", "de.teamlapen.werewolves.api.WReference");
    private static boolean loaded;
    private final MinecraftServer server = new MinecraftServer();
    private final Map<String, CompoundTag> saveFolder = new HashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    public ServerLevel level;
    public ServerPlayer player;

    /**
     * Commands come from standard input until it ends, unlike the game's Main, which parses launch
     * options and starts a dedicated server.
     */
    public static void main(String[] args) throws Exception {
        Main main = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            main.run(line);
        }
    }

    /**
     * Starts a server with a new world; the mods are loaded once for the whole process.
     */
    public static Main start() {
        loadMods();
        Main main = new Main();
        main.level = new ServerLevel(main.scoreboard, main.saveFolder);
        main.player = new ServerPlayer(main.server, main.level, "Player");
        main.player.setPos(0.5D, 64.0D, 0.5D);
        main.level.addFreshEntity(main.player);
        return main;
    }

    /**
     * The other mods' content first, then the @EventBusSubscriber classes of the mod ids that
     * META-INF/neoforge.mods.toml declares, then RegisterEvent for each registry and the attributes.
     */
    private static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        EventBus modBus = new EventBus();
        try {
            for (String content : CONTENT) {
                Class.forName(content);
            }
            for (String mod : ModList.get().ids()) {
                Path root = Path.of(ModList.get().source(mod).toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                        // Each class file under the mod's root is loaded, without initializing,
                        // just to read this annotation; the game reads annotations from scanned
                        // class data instead.
                        EventBusSubscriber subscriber = Class.forName(name, false, Main.class.getClassLoader()).getAnnotation(EventBusSubscriber.class);
                        if (subscriber != null && subscriber.modid().equals(mod)) {
                            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(Class.forName(name));
                        }
                    }
                }
            }
        } catch (Exception failure) {
            throw new IllegalStateException("Mod loading failed", failure);
        }
        // Only these four registries get a RegisterEvent here, whereas the game posts one for
        // every registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
    }

    /**
     * Runs one command; a malformed one prints the usage line.
     */
    public void run(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "", "#" -> {
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(args[1]); i > 0; i--) {
                        level.tick();
                    }
                }
                case "time" -> level.setDayTime(switch (args[1]) {
                    case "day" -> 1000L;
                    case "night" -> 13000L;
                    default -> throw new IllegalArgumentException(args[1]);
                });
                case "biome" -> level.setBiome(Level.biome(ResourceLocation.parse(args[1])));
                case "seed" -> {
                    level.getRandom().setSeed(Long.parseLong(args[1]));
                    player.getRandom().setSeed(Long.parseLong(args[1]));
                }
                case "tp" -> player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                case "faction" -> {
                    FactionPlayerHandler handler = FactionPlayerHandler.get(player);
                    handler.setFactionAndLevel((PlayableFaction<?>) faction(args[1]), 1);
                    handler.setLordLevel(args.length > 2 ? Integer.parseInt(args[2]) : 0);
                    MinecraftServer.print("[faction] " + handler.getCurrentFaction() + " lord " + handler.getLordLevel());
                }
                case "give" -> {
                    ItemStack stack = new ItemStack(item(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                    MinecraftServer.print("[give] " + stack);
                    player.getInventory().add(stack);
                }
                case "wear" -> player.setItemSlot(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)), new ItemStack(item(args[2])));
                case "effect" -> {
                    player.addEffect(new MobEffectInstance(faction(args[1]).badOmen(), 120000, Integer.parseInt(args[2])));
                    MinecraftServer.print("[effect] " + player.getEffect(faction(args[1]).badOmen()));
                }
                case "place" -> place(pos(args, 1), args[4], args.length > 5 ? faction(args[5]) : null);
                case "click" -> click(pos(args, 1));
                case "release" -> player.releaseUsingItem();
                case "button" -> button(Integer.parseInt(args[1]));
                case "entities" -> level.getAllEntities().forEach(entity -> MinecraftServer.print(entity.describe()));
                case "kill" -> {
                    // This is a player attack, which handlers and invulnerability can refuse,
                    // unlike the game's /kill, whose generic kill damage bypasses invulnerability.
                    if (!entity(args[1]).hurt(level.damageSources().playerAttack(player), Float.MAX_VALUE)) {
                        MinecraftServer.print("[kill] no damage dealt");
                    }
                }
                case "target" -> {
                    Mob mob = (Mob) entity(args[1]);
                    mob.setTarget((LivingEntity) entity(args[2]));
                    MinecraftServer.print("[target] #" + mob.getId() + " -> " + (mob.getTarget() == null ? "none" : "#" + mob.getTarget().getId()));
                }
                case "hit" -> hit((LivingEntity) entity(args[1]), entity(args[2]));
                case "data" -> {
                    CompoundTag file = level.getDataStorage().file(args[1]);
                    MinecraftServer.print("[data] " + args[1] + " " + (file == null ? "none" : file));
                }
                case "inventory" -> {
                    for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                        if (!player.getInventory().getItem(slot).isEmpty()) {
                            MinecraftServer.print("[inventory] " + slot + ": " + player.getInventory().getItem(slot));
                        }
                    }
                }
                case "restart" -> restart();
                default -> throw new IllegalArgumentException(args[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException malformed) {
            MinecraftServer.print(USAGE);
        }
    }

    private static PlayableFaction<?> faction(String name) {
        return (PlayableFaction<?>) switch (name) {
            case "hunter" -> VReference.HUNTER_FACTION;
            case "vampire" -> VReference.VAMPIRE_FACTION;
            case "werewolf" -> WReference.WEREWOLF_FACTION;
            case "none" -> null;
            default -> throw new IllegalArgumentException(name);
        };
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == Items.AIR) {
            throw new IllegalArgumentException(id);
        }
        return item;
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private Entity entity(String number) {
        for (Entity entity : level.getAllEntities()) {
            if (entity.getId() == Integer.parseInt(number)) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity " + number);
    }

    private void place(BlockPos pos, String id, PlayableFaction<?> faction) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == Blocks.AIR && !id.endsWith("air")) {
            throw new IllegalArgumentException(id);
        }
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        if (level.getBlockEntity(pos) instanceof TotemBlockEntity totem) {
            totem.setControllingFaction(faction);
        }
        MinecraftServer.print("[place] " + block + " at " + pos + (faction == null ? "" : " for " + faction));
    }

    /**
     * A right click with the main hand: the event first, then the block's own use unless a
     * handler cancelled it.
     */
    private void click(BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        if (event.isCanceled()) {
            MinecraftServer.print("[click] taken by a mod: " + event.getCancellationResult());
            return;
        }
        BlockState state = level.getBlockState(pos);
        // Only the block's useWithoutItem runs, whereas the game first offers the held item to the
        // block's useItemOn and afterwards to the item's useOn.
        MinecraftServer.print("[click] " + state.getBlock().useWithoutItem(state, level, pos, player));
    }

    private void button(int id) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            throw new IllegalArgumentException("no menu open");
        }
        // Unlike the game's packet handler, this does not check stillValid before pressing the
        // button.
        boolean accepted = menu.clickMenuButton(player, id);
        if (accepted) {
            menu.broadcastChanges();
        }
        MinecraftServer.print("[button] " + id + (accepted ? " accepted" : " refused"));
        MinecraftServer.print("[data] " + menu.dataValues());
    }

    private void hit(LivingEntity attacker, Entity victim) {
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Damage is the ATTACK_DAMAGE attribute alone, without the enchantment bonuses and
        // knockback of the game's melee attack.
        boolean hurt = victim.hurt(attacker instanceof Player attacking ? level.damageSources().playerAttack(attacking) : level.damageSources().mobAttack(attacker), damage);
        MinecraftServer.print("[hit] #" + attacker.getId() + " -> #" + victim.getId() + (hurt ? " for " + damage : " no damage"));
    }

    /**
     * Saves the level's data and loads a new level from it, as a server restart does.
     */
    private void restart() {
        player.closeContainer();
        level.getDataStorage().save();
        ServerLevel saved = level;
        // The scoreboard and the saved data map carry over as the same objects, where the game
        // writes them to disk and reads them back.
        level = new ServerLevel(scoreboard, saveFolder);
        level.loadFrom(saved);
        MinecraftServer.print("[restart] the level was saved and loaded again");
    }
}
