// The start's game, a stand-in for Minecraft's game loop: one integrated server, world, player and client,
// the mod's entrypoints from fabric.mod.json, then one typed command a call (see ../shared/STANDIN.md).
package standin.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_289;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Game implements Function<String, String> {
    public static PrintStream out = System.out;

    private final MinecraftServer server = new MinecraftServer();
    private final class_3218 world = new class_3218(server);
    private final class_3222 player = new class_3222(world, new class_243(0.5, 64, 0.5));
    private final class_746 clientPlayer;
    private final class_310 client;
    private final class_315 options;

    public Game() throws Exception {
        JsonObject mod = json("fabric.mod.json");
        JsonObject lang = json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        if (lang != null) lang.entrySet().forEach(e -> class_2561.LANG.put(e.getKey(), e.getValue().getAsString()));
        server.worlds.put(world.method_27983(), world);
        server.player = player;
        world.entities.add(player);
        class_638 clientWorld = new class_638(world);
        clientPlayer = new class_746(clientWorld, player.pos);
        // One cooldown manager serves both sides here; the game keeps one per player, synced by
        // packets.
        clientPlayer.cooldowns = player.cooldowns;
        client = new class_310(server, clientWorld, clientPlayer);
        options = client.field_1690;
        for (Object main : entrypoints(mod, "main")) ((ModInitializer) main).onInitialize();
        for (Object main : entrypoints(mod, "client")) ((ClientModInitializer) main).onInitializeClient();
    }

    private JsonObject json(String path) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private List<Object> entrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> found = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(kind)) {
            for (JsonElement e : all.getAsJsonArray(kind)) {
                found.add(Class.forName(e.getAsString(), true, getClass().getClassLoader()).getConstructor().newInstance());
            }
        }
        return found;
    }

    /** Runs one typed command; returns what it printed. */
    @Override
    public String apply(String line) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        out = new PrintStream(printed, true, StandardCharsets.UTF_8);
        try {
            run(line.trim().split("\\s+"));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            out.println("bad arguments: " + line);
        } catch (IOException e) {
            out.println("error: " + e.getMessage());
        } finally {
            out = System.out;
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private void run(String[] a) throws IOException {
        switch (a[0]) {
            case "" -> { }
            case "give" -> give(class_2960.parse(a[1]));
            case "tooltip" -> tooltip();
            case "groups" -> groups();
            case "look" -> look(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            case "use" -> use();
            case "release" -> {
                // Only clears the flags; the game calls the held item's stop-using hook here,
                // which is how a bow shoots on release.
                options.field_1904.pressed = false;
                player.using = clientPlayer.using = false;
            }
            case "sneak" -> options.field_1832.pressed = a[1].equals("on");
            case "scroll" -> client.mouse.scroll(Double.parseDouble(a[1]));
            case "attack" -> {
                options.field_1886.pressed = true;
                tick(1);
                options.field_1886.pressed = false;
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "spawn" -> {
                class_1309 mob = new class_1309(world, new class_243(Integer.parseInt(a[1]) + 0.5, Integer.parseInt(a[2]), Integer.parseInt(a[3]) + 0.5));
                world.entities.add(mob);
                out.println("spawned entity " + mob.id + " at " + mob.pos);
            }
            case "entities" -> world.entities.forEach(e -> out.printf("entity %d (%s) at %s, velocity %s, health %.1f%n",
                    e.id, e instanceof class_3222 ? "player" : "mob", e.pos, e.velocity, ((class_1309) e).health));
            case "block" -> out.println(world.method_8320(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]))).block.id);
            case "status" -> status();
            case "hud" -> hud(a.length > 1 ? a[1] : null);
            case "frame" -> frame();
            default -> out.println("unknown command: " + a[0]);
        }
    }

    private static class_2960 idOf(class_1792 item) {
        return class_7923.field_41178.entries().entrySet().stream().filter(e -> e.getValue() == item).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private void give(class_2960 id) {
        class_1792 item = class_7923.field_41178.entries().get(id);
        if (item == null) {
            out.println("unknown item: " + id);
            return;
        }
        player.mainHand = clientPlayer.mainHand = new class_1799(item);
        player.using = clientPlayer.using = false;
        out.println("gave " + id);
    }

    private void tooltip() {
        class_1792 item = player.method_6047().method_7909();
        if (item == null) {
            out.println("nothing in hand");
            return;
        }
        class_2960 id = idOf(item);
        out.println(class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832()).getString());
        List<class_2561> lines = new ArrayList<>();
        item.method_7851(player.method_6047(), client.field_1687, lines, new class_1836() { });
        lines.forEach(l -> out.println("  " + l.getString()));
    }

    private void groups() {
        class_7923.field_44687.entries().forEach((id, group) -> {
            List<String> entries = new ArrayList<>();
            group.entries.accept(new class_1761.class_8128(), item -> entries.add(String.valueOf(idOf(item.method_8389()))));
            out.println("group " + id + " \"" + group.displayName.getString() + "\" icon " + idOf(group.icon.get().method_7909()) + ": " + entries);
        });
    }

    private void look(int x, int y, int z) {
        class_243 d = class_243.method_24953(new class_2338(x, y, z)).method_1020(player.eyePos());
        player.yaw = clientPlayer.yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        player.pitch = clientPlayer.pitch = (float) Math.toDegrees(-Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350)));
        out.printf("looking at %d, %d, %d (yaw %.1f, pitch %.1f)%n", x, y, z, player.yaw, player.pitch);
    }

    /** The use key: held down, and the held item's use, on the client and then on the server. */
    private void use() {
        options.field_1904.pressed = true;
        class_1792 item = clientPlayer.method_6047().method_7909();
        if (item == null) {
            out.println("nothing in hand to use");
            return;
        }
        out.println("use: " + item.method_7836(client.field_1687, clientPlayer, class_1268.field_5808).result);
        // Runs at once after the client's use, where the game sends a packet that the server
        // thread handles later.
        item.method_7836(world, player, class_1268.field_5808);
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Client and server tick in turn on one thread, where the game runs the integrated
            // server on its own thread.
            client.runTasks();
            // Targets blocks only, at a fixed 5 blocks, where the game also targets entities and
            // takes reach from the game mode.
            client.field_1765 = clientPlayer.method_5745(5, 0f, false);
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(client));
            server.runTasks();
            world.tickTime();
            for (class_1297 e : List.copyOf(world.entities)) e.tick();
            // The client player copies the server's position, where the game moves the client
            // player itself and reports to the server.
            clientPlayer.pos = player.pos;
            ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(server));
            // Cooldowns count down after the end-of-tick listeners, where the game counts them
            // down in the player's own tick.
            player.cooldowns.tick();
        }
        out.println("time " + world.method_8510());
        if (!world.particles.isEmpty()) out.println("particles " + world.particles);
        world.particles.clear();
    }

    private void status() {
        class_1792 item = player.method_6047().method_7909();
        out.println("held: " + (item == null ? "nothing" : idOf(item)) + ", using: " + (player.using ? "yes" : "no")
                + ", smooth camera: " + (options.field_1914 ? "on" : "off")
                + ", cooldown: " + (item != null && player.cooldowns.method_7904(item) ? player.cooldowns.remaining(item) + " ticks" : "none"));
    }

    private void hud(String file) throws IOException {
        class_332 ctx = new class_332(client.method_22683());
        HudRenderCallback.EVENT.listeners().forEach(l -> l.onHudRender(ctx, 0f));
        if (ctx.texts.isEmpty() && ctx.fills.isEmpty() && ctx.textures.isEmpty()) {
            out.println("hud: nothing drawn");
            return;
        }
        ctx.texts.forEach(t -> out.println("text " + t.x() + "," + t.y() + ": " + t.text()));
        out.println("fills: " + ctx.fills.size());
        Map<class_2960, Integer> textures = new LinkedHashMap<>();
        ctx.textures.forEach(t -> textures.merge(t, 1, Integer::sum));
        out.println("textures: " + textures);
        if (!ctx.parts.isEmpty()) out.println("drawn in part: " + ctx.parts);
        if (file == null) return;
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x30343C));
        g.fillRect(0, 0, 480, 270);
        for (int[] f : ctx.fills) {
            g.setColor(new Color(f[4], true));
            g.fillRect(Math.min(f[0], f[2]), Math.min(f[1], f[3]), Math.abs(f[2] - f[0]), Math.abs(f[3] - f[1]));
        }
        for (class_332.Text t : ctx.texts) {
            g.setColor(new Color(t.color(), true));
            g.drawString(t.text(), t.x(), t.y() + 8);
        }
        g.dispose();
        ImageIO.write(image, "png", new File(file));
        out.println("wrote " + file);
    }

    private void frame() {
        class_289 tessellator = class_289.method_1348();
        tessellator.quads.clear();
        tessellator.alpha.clear();
        // Starts as identity, where the game's stack already carries the camera's rotation at this
        // event.
        class_4587 matrices = new class_4587();
        class_4184 camera = new class_4184(clientPlayer.eyePos());
        WorldRenderContext context = new WorldRenderContext() {
            @Override public class_4587 matrixStack() { return matrices; }
            @Override public class_4184 camera() { return camera; }
            @Override public float tickDelta() { return 0f; }
        };
        WorldRenderEvents.LAST.listeners().forEach(l -> l.onLast(context));
        if (tessellator.quads.isEmpty()) out.println("frame: nothing drawn");
        tessellator.quads.forEach((texture, quads) -> out.println("quads " + texture + ": " + quads + ", alpha up to " + tessellator.alpha.get(texture)));
    }
}
