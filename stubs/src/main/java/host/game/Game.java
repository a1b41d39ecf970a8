// Stand-in for NeoForge's loader and the game: loads the mod as NeoForge does (config, @Mod class,
// @EventBusSubscriber classes, packs), starts a singleplayer world with its integrated server, and plays
// the game's part, one action a line from standard input (see the README).
package host.game;

import com.briletra.dbmbneo.api.CustomBossSpawnHandler;
import com.briletra.dbmbneo.api.CustomSpawnRegistry;
import com.briletra.dbxcobblemon.CobblemonBossManager;
import com.briletra.dbxcobblemon.CobblemonSpawnHandler;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.PlayerDataManager;
import com.cobblemon.mod.common.PokeSpawnCommand;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pla.pladailyboss.client.screen.BossScreen;
import com.pla.pladailyboss.entity.KeyEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class Game {
    private static final List<String> SUBSCRIBER_ANNOTATIONS = List.of(Type.getDescriptor(Mod.class), Type.getDescriptor(EventBusSubscriber.class));

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args[0]);
        // The mod's file: the jar that -Dmod names, else the folder its classes come from.
        Path modFilePath = System.getProperty("mod") != null ? Path.of(System.getProperty("mod"))
                : Path.of(Game.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        Path modRoot = Files.isDirectory(modFilePath) ? modFilePath : FileSystems.newFileSystem(modFilePath).getPath("/");
        UnmodifiableConfig descriptor;
        try (Reader reader = Files.newBufferedReader(modRoot.resolve("META-INF/neoforge.mods.toml"))) {
            descriptor = new TomlParser().parse(reader);
        }
        String modId = descriptor.<List<UnmodifiableConfig>>get("mods").get(0).get("modId");

        // The mod and the stand-ins of the mods it talks to, all loaded from one file.
        IModFileInfo modFile = () -> () -> () -> modRoot;
        Map<String, IModFileInfo> mods = new LinkedHashMap<>();
        // All four mod ids share the one mod file here, while NeoForge gives each mod its own
        // file.
        for (String id : List.of(modId, "pladailyboss", "cobblemon", "dbmbneo"))
            mods.put(id, modFile);
        new ModList(mods);

        // The @Mod class is constructed with its container active, then its subscribers are registered.
        ModContainer container = new ModContainer();
        ModLoadingContext.get().setActiveContainer(container);
        List<Class<?>> annotated = annotatedClasses(modRoot);
        for (Class<?> type : annotated)
            if (type.isAnnotationPresent(Mod.class))
                type.getConstructor().newInstance();
        for (Class<?> type : annotated) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT))
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
        }
        ModLoadingContext.get().setActiveContainer(null);
        container.getConfigs().forEach((type, spec) -> {
            Path file = gameDir.resolve("config/" + modId + "-" + type.name().toLowerCase() + ".toml");
            try {
                // A missing config file is left unloaded here, while NeoForge writes one with the
                // default values.
                if (Files.exists(file))
                    spec.load(file);
            } catch (Exception e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        });

        // Packs: the world's datapacks, then the packs mods add on top.
        Path world = args.length > 1 ? gameDir.resolve("saves").resolve(args[1]) : firstWorld(gameDir);
        List<Pack> dataPacks = new ArrayList<>(), resourcePacks = new ArrayList<>();
        try (Stream<Path> folders = Files.exists(world.resolve("datapacks")) ? Files.list(world.resolve("datapacks")) : Stream.empty()) {
            folders.sorted().map(folder -> Pack.readMetaAndCreate(new PackLocationInfo("file/" + folder.getFileName(),
                            Component.literal(folder.getFileName().toString()), PackSource.WORLD, Optional.empty()),
                    new PathPackResources.PathResourcesSupplier(folder), PackType.SERVER_DATA,
                    new PackSelectionConfig(false, Pack.Position.TOP, false))).filter(pack -> pack != null).forEach(dataPacks::add);
        }
        findPacks(container, PackType.SERVER_DATA, dataPacks);
        findPacks(container, PackType.CLIENT_RESOURCES, resourcePacks);
        System.out.println("Server data packs: " + dataPacks.stream().map(Pack::getId).toList());
        System.out.println("Client resource packs: " + resourcePacks.stream().map(Pack::getId).toList());
        ResourceManager clientResources = new ResourceManager(PackType.CLIENT_RESOURCES, resourcePacks);
        // Only en_us is read here, while Minecraft loads the chosen language on top of en_us.
        for (var lang : clientResources.listResources("lang", location -> location.getPath().equals("lang/en_us.json")).values())
            try (Reader reader = new InputStreamReader(lang.open(), StandardCharsets.UTF_8)) {
                Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            }

        // The world, with the player in it, and the client that joins it.
        MinecraftServer server = new MinecraftServer(world, new ResourceManager(PackType.SERVER_DATA, dataPacks));
        PokeSpawnCommand.register(server.getCommands());
        ServerLevel level = new ServerLevel(server);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(new Vec3(0.5, 64, 0.5));
        level.addFreshEntity(player);
        new Minecraft(clientResources, server).level = new Level();
        System.out.println("World " + world.getFileName() + " started");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());

        PlayerDataManager playerData = Cobblemon.INSTANCE.getPlayerDataManager();
        Mob last = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "key" -> {
                    KeyEntity key = new KeyEntity(level);
                    key.setPos(player.position());
                    last = print(key.customizeSpawnMob(arg, player));
                }
                case "hit" -> {
                    if (last == null)
                        System.out.println("nothing to hit");
                    else
                        System.out.println("damage " + (last.hurt(new DamageSource(player), 1) ? "taken" : "cancelled") + ", health " + last.getHealth());
                }
                case "texture" -> System.out.println("texture " + arg + " exists: " + new BossScreen().textureExists(ResourceLocation.tryParse(arg)));
                case "bosses" -> System.out.println("bosses: " + new TreeSet<>(CobblemonSpawnHandler.getAvailableBossIds(server)));
                case "dbmb" -> {
                    CustomBossSpawnHandler handler = CustomSpawnRegistry.getHandler(arg);
                    if (handler == null) {
                        System.out.println("no DBMB handler for " + arg);
                        continue;
                    }
                    System.out.println("handler " + handler + ": mod " + handler.getModId() + ", trigger " + handler.getTriggerId()
                            + ", canSpawn " + handler.canSpawn() + ", modLoaded " + handler.isModLoaded());
                    System.out.println("icon " + handler.getBossIcon(arg) + ", available " + handler.isBossAvailable(player, arg)
                            + ", display mob " + handler.createDisplayMob(level, arg));
                    last = print(handler.spawnBoss(level, player.getOnPos(), arg));
                }
                case "see" -> playerData.encounter(player, ResourceLocation.fromNamespaceAndPath("cobblemon", arg));
                case "defeat" -> playerData.defeat(player, ResourceLocation.fromNamespaceAndPath("cobblemon", arg));
                case "login" -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
                case "logout" -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                case "quit" -> {
                    return;
                }
                case "" -> { }
                default -> System.out.println("unknown action: " + words[0]);
            }
        }
    }

    private static Path firstWorld(Path gameDir) throws Exception {
        try (Stream<Path> worlds = Files.list(gameDir.resolve("saves"))) {
            return worlds.filter(Files::isDirectory).sorted().findFirst().orElseThrow(() -> new IllegalStateException("No world in " + gameDir.resolve("saves")));
        }
    }

    /** The classes under the mod's folder that carry @Mod or @EventBusSubscriber, read without loading the others. */
    private static List<Class<?>> annotatedClasses(Path root) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> SUBSCRIBER_ANNOTATIONS.contains(a.desc)))
                    found.add(Class.forName(Type.getObjectType(node.name).getClassName(), true, Game.class.getClassLoader()));
            }
        }
        return found;
    }

    private static void findPacks(ModContainer container, PackType type, List<Pack> packs) {
        container.getEventBus().post(new AddPackFindersEvent(type, source -> source.loadPacks(packs::add)));
    }

    private static Mob print(Mob mob) {
        if (mob == null) {
            System.out.println("no mob");
            return null;
        }
        CompoundTag data = new CompoundTag();
        mob.addAdditionalSaveData(data);
        System.out.println("mob " + mob.getType().id() + " " + mob.getUUID() + " " + data + " boss=" + CobblemonBossManager.isBoss(mob.getUUID()));
        return mob;
    }
}
