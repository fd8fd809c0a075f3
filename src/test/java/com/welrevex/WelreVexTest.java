/*
 * Drives the mod end to end through Client: each test writes or removes the saved config, starts
 * the client so the mod initialises from it, then checks the WelreVex modules, the reloaded
 * SlimConfig, drawn frames or the Spotify state file. Commands go through Client.run as typed
 * text, and every frame() call renders a fresh frame whose pixels and drawn texts can be
 * inspected. The tests share static state: the WelreVex module fields, the config file in the game
 * dir, and the spotify.state system property, which state() sets and panelWithoutSpotify
 * overwrites. Panel tests poll with waitFor because track data arrives from a background poller,
 * not at start.
 */
package com.welrevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrevex.config.SlimConfig;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.Client;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;

import org.junit.jupiter.api.Test;

/** Each job through the stand-in client, with the mod's mixins applied by its agent. */
class WelreVexTest {
    /**
     * Resolves to the config folder under game.dir (the working directory when that is unset), so
     * every test reads and writes the same file.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("welrevex.json");
    /**
     * Two steps up from the config file: the file's parent is the config folder, and its parent is
     * the game dir, where the state and cover files go.
     */
    private static final Path GAME = CONFIG.getParent().getParent();

    private static void start(String savedConfig) throws Exception {
        // Deleting first keeps a file saved by an earlier test from leaking into this one; with
        // null no file exists at all, which is one of the default cases.
        Files.deleteIfExists(CONFIG);
        if (savedConfig != null) Files.writeString(CONFIG, savedConfig);
        // Client.start reuses the existing game object when there is one and runs the client
        // entrypoints again, so the modules are rebuilt from the file just written.
        Client.start();
    }

    private static class_332 frame() { return class_310.method_1551().frame(); }

    /**
     * SpotifyAPI reads spotify.state once, in its field initialiser, so this must run before the
     * SpotifyAPI is created; the tests therefore call it before start.
     */
    private static Path state(String name, boolean playing) throws Exception {
        BufferedImage cover = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        // Walks the 16 pixels row by row, e.g. i = 5 gives x 1, y 1, painting the whole cover
        // opaque red so any sampled art pixel can be checked against that one colour.
        for (int i = 0; i < 16; i++) cover.setRGB(i % 4, i / 4, 0xFFFF0000);
        ImageIO.write(cover, "png", GAME.resolve("cover.png").toFile());
        Path file = GAME.resolve(name);
        Files.writeString(file, "name=Blue in Green\nartist=Miles Davis\nlength=337000\nposition=60000\nplaying=" + playing
                + "\ncover=" + GAME.resolve("cover.png").toString().replace("\\", "/") + "\n");
        System.setProperty("spotify.state", file.toString());
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, then asserts once more, so a timeout
        // fails the test rather than passing silently.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void startAppliesSavedConfig() throws Exception {
        start("{\"swingSpeedEnabled\": true, \"swingSpeedValue\": 1.5, \"customFOVEnabled\": false, \"fovValue\": 90, \"hudPosition\": \"TOP_RIGHT\"}");
        assertTrue(WelreVex.swingSpeed.isEnabled());
        assertEquals(1.5f, WelreVex.swingSpeed.getSpeed());
        assertFalse(WelreVex.customFOV.isEnabled());
        assertEquals(90, WelreVex.customFOV.getFov());
        assertEquals("TOP_RIGHT", WelreVex.mediaPlayer.getHudPosition());
        assertFalse(WelreVex.mediaPlayer.isEnabled());
    }

    @Test
    void startFallsBackToDefaultsWithoutAUsableFile() throws Exception {
        // Covers three unusable cases: no file, an empty file and text that is not JSON; each must
        // give the same defaults, and the message names the case that failed.
        for (String saved : new String[] {null, "", "not { json"}) {
            start(saved);
            assertFalse(WelreVex.swingSpeed.isEnabled(), String.valueOf(saved));
            assertEquals(0.25f, WelreVex.swingSpeed.getSpeed());
            assertFalse(WelreVex.customFOV.isEnabled());
            assertEquals(110, WelreVex.customFOV.getFov());
            assertEquals("TOP_LEFT", WelreVex.mediaPlayer.getHudPosition());
            assertFalse(WelreVex.mediaPlayer.isEnabled());
        }
    }

    @Test
    void settingsScreenAppliesAndSaves() throws Exception {
        start(null);
        // Opening chat first makes it the settings screen's parent, which is why the screen
        // afterwards is checked to be the chat screen again.
        Client.run("chat");
        Client.run("menu");
        // x 427 is the middle of the 854 px wide window, where the settings buttons are centred.
        assertEquals("clicked", Client.run("click 427 40"));  // Swing Speed
        // A click at the slider's middle gives an FOV of 95, as asserted below.
        assertEquals("clicked", Client.run("click 427 116")); // FOV slider at its middle
        assertEquals("clicked", Client.run("click 427 196")); // HUD position
        List<String> labels = frame().texts;
        assertTrue(labels.contains("Swing Speed: §aON§r"));
        assertTrue(labels.contains("HUD: Top Right"));
        Client.run("click 427 462");                          // Save & Close

        assertTrue(WelreVex.swingSpeed.isEnabled());
        assertEquals(95, WelreVex.customFOV.getFov());
        assertEquals("TOP_RIGHT", WelreVex.mediaPlayer.getHudPosition());
        // Reloading from disk proves Save & Close wrote the file, not only the live modules.
        SlimConfig saved = SlimConfig.load();
        assertTrue(saved.swingSpeedEnabled);
        assertEquals(95, saved.fovValue);
        assertEquals("TOP_RIGHT", saved.hudPosition);
        assertInstanceOf(class_408.class, class_310.method_1551().screen);

        Client.run("menu");
        Client.run("click 427 92");                           // Custom FOV
        // Leaving with Escape must save too: the Custom FOV toggle is found in the reloaded file
        // without pressing Save & Close.
        Client.run("esc");
        assertTrue(SlimConfig.load().customFOVEnabled);
        assertInstanceOf(class_408.class, class_310.method_1551().screen);
    }

    @Test
    void panelShowsTrackAndCover() throws Exception {
        Path file = state("playing.properties", true);
        start("{\"mediaPlayerEnabled\": true, \"hudPosition\": \"TOP_RIGHT\"}");
        // TOP_RIGHT: the 154 px panel starts at 854 - 154 - 10; the 36 px art sits 5 px inside.
        waitFor(() -> frame().image.getRGB(690 + 5 + 18, 10 + 5 + 18) == 0xFFFF0000);
        class_332 frame = frame();
        assertTrue(frame.texts.contains("Blue in Green"));
        assertTrue(frame.texts.contains("Miles Davis"));
        // x 680 lies 10 px left of the panel's start at 690, so it must still show the sky
        // backdrop that every frame is filled with.
        assertEquals(0xFF78A7FF, frame.image.getRGB(680, 40));

        WelreVex.mediaPlayer.setEnabled(false);
        // The title changes while the panel is off, with time for several 100 ms polls to pass;
        // after re-enabling, the panel must show the new title.
        Thread.sleep(300);
        Files.writeString(file, Files.readString(file).replace("Blue in Green", "So What"));
        WelreVex.mediaPlayer.setEnabled(true);
        waitFor(() -> frame().texts.contains("So What"));
    }

    @Test
    void panelWithoutSpotify() throws Exception {
        // Points at a file that is never written, so every poll fails to read it and no track
        // arrives.
        System.setProperty("spotify.state", GAME.resolve("absent.properties").toString());
        start("{\"mediaPlayerEnabled\": true}");
        List<String> texts = frame().texts;
        assertTrue(texts.contains("Not Playing"));
        assertTrue(texts.contains("Open Spotify"));
    }

    @Test
    void swingSpeedChangesOnlyTheLocalPlayer() throws Exception {
        start(null);
        WelreVex.swingSpeed.setSpeed(0.25f);
        WelreVex.swingSpeed.setEnabled(true);
        // An unmodified swing lasts 6 ticks, as the disabled case shows; a newly made other player
        // must keep 6 whatever the speed.
        assertEquals("local player: 24 ticks, other player: 6 ticks", Client.run("swing"));
        WelreVex.swingSpeed.setSpeed(0.05f);
        assertEquals("local player: 60 ticks, other player: 6 ticks", Client.run("swing"));
        WelreVex.swingSpeed.setEnabled(false);
        assertEquals("local player: 6 ticks, other player: 6 ticks", Client.run("swing"));
    }

    @Test
    void customFovReachesTheGame() throws Exception {
        start(null);
        WelreVex.customFOV.setFov(110);
        WelreVex.customFOV.setEnabled(true);
        // The module's integer 110 arrives as the float 110.0; with the module off the game's own
        // 70.0 comes back.
        assertEquals("fov: 110.0", Client.run("fov"));
        WelreVex.customFOV.setEnabled(false);
        assertEquals("fov: 70.0", Client.run("fov"));
    }

    @Test
    void chatClickOnPanelPlaysOrPauses() throws Exception {
        Path file = state("chat.properties", true);
        start("{\"mediaPlayerEnabled\": true}");
        waitFor(() -> frame().texts.contains("Blue in Green"));
        Client.run("chat");
        // With the default TOP_LEFT position, (50, 40) falls on the panel, so the chat mixin takes
        // the click and play/pause flips playing in the state file.
        assertEquals("clicked", Client.run("click 50 40"));
        waitFor(() -> readPlaying(file).equals("false"));
        // A click far from the panel must reach the chat screen itself, which reports that nothing
        // took it.
        assertEquals("nothing took the click", Client.run("click 500 300"));
        // The pause lets any wrongly sent key press show up before checking that playing is still
        // false.
        Thread.sleep(300);
        assertEquals("false", readPlaying(file));
    }

    /**
     * Returns an empty string when the file cannot be read, so waitFor keeps polling rather than
     * stopping on an exception.
     */
    private static String readPlaying(Path file) {
        try (var r = Files.newBufferedReader(file)) {
            var p = new java.util.Properties();
            p.load(r);
            return p.getProperty("playing");
        } catch (Exception e) {
            return "";
        }
    }
}
