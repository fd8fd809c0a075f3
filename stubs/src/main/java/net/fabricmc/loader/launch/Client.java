// Stand-in for Fabric Loader's launcher and the game's client: creates the game, runs the "client"
// entrypoints, joins a world and reads typed commands at a prompt. MixinService's agent runs first.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4184;
import net.minecraft.class_742;
import net.minecraft.class_746;

public final class Client {
    private static List<Object> entrypoints(String key) throws Exception {
        List<Object> found = new ArrayList<>();
        for (JsonObject mod : MixinService.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Each entry is taken as a class name built by its no-argument constructor; Fabric
                // Loader also accepts entries naming a static field or method, or objects with an
                // adapter and value, which fail here.
                found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return found;
    }

    /** Creates the game once, runs the "client" entrypoints and joins a world. */
    public static void start() throws Exception {
        class_310 mc = class_310.method_1551() != null ? class_310.method_1551() : new class_310();
        for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        mc.field_1724 = new class_746();
    }

    /** Runs one typed command and returns what it prints. */
    public static String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        class_310 mc = class_310.method_1551();
        switch (words[0]) {
            case "menu":
                for (Object entrypoint : entrypoints("modmenu")) {
                    mc.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(mc.screen));
                }
                return mc.screen == null ? "no mod has a settings screen" : "opened " + mc.screen.field_22785.getString();
            case "click":
                if (mc.screen == null) return "no screen is open";
                return mc.screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0)
                        ? "clicked" : "nothing took the click";
            case "esc":
                if (mc.screen == null) return "no screen is open";
                mc.screen.method_25419();
                return mc.screen == null ? "back in game" : "back to " + mc.screen.field_22785.getString();
            case "chat":
                mc.method_1507(new class_408());
                return "chat open";
            case "frame":
                ImageIO.write(mc.frame().image, "png", new File(words[1]));
                return "wrote " + words[1];
            case "swing":
                return "local player: " + mc.field_1724.swing() + " ticks, other player: " + new class_742().swing() + " ticks";
            case "fov":
                return "fov: " + mc.gameRenderer.method_3196(new class_4184(), 1.0f, true);
            default:
                return "commands: menu, click X Y, esc, chat, frame FILE, swing, fov, quit";
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        for (JsonObject mod : MixinService.mods()) System.out.println("loaded " + mod.get("id").getAsString() + ", mixins " + mod.get("mixins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (System.out.print("> "); ; System.out.print("> ")) {
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) break;
            try {
                System.out.println(run(line));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }
}
