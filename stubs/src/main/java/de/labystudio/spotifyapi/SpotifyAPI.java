// Stand-in for the Spotify library's API. The Spotify desktop client cannot run here, so what it
// plays is read from a properties file (path from the system property spotify.state, default
// spotify.properties; keys name, artist, length and position in ms, playing, cover = a PNG's path),
// polled on its own thread from initialize() until stop().
package de.labystudio.spotifyapi;

import de.labystudio.spotifyapi.model.MediaKey;
import de.labystudio.spotifyapi.model.Track;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class SpotifyAPI {
    private final Path file = Path.of(System.getProperty("spotify.state", "spotify.properties"));
    private final List<SpotifyListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean running;

    public void registerListener(SpotifyListener listener) { listeners.add(listener); }

    public void initialize() {
        running = true;
        Thread poller = new Thread(this::poll, "Spotify-State-Poller");
        poller.setDaemon(true);
        poller.start();
    }

    public void stop() { running = false; }

    /** PLAY_PAUSE flips playing in the state file, as the Spotify client would. */
    public synchronized void pressMediaKey(MediaKey key) throws IOException {
        Properties state = read();
        if (state == null) throw new IOException("Spotify is not running");
        // The key argument is never read: each call flips playing, whereas the library sends the
        // given key to the Spotify client.
        state.setProperty("playing", String.valueOf(!Boolean.parseBoolean(state.getProperty("playing"))));
        Path tmp = Files.createTempFile(file.toAbsolutePath().getParent(), "spotify", ".tmp");
        try (Writer w = Files.newBufferedWriter(tmp)) {
            state.store(w, null);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private Properties read() {
        Properties state = new Properties();
        try (Reader r = Files.newBufferedReader(file)) {
            state.load(r);
            return state;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean changed(Properties now, Properties before, String... keys) {
        for (String key : keys) {
            if (before == null || !Objects.equals(now.getProperty(key), before.getProperty(key))) return true;
        }
        return false;
    }

    private void poll() {
        Properties before = null;
        while (running) {
            Properties now = read();
            if (now == null && before != null) {
                listeners.forEach(l -> l.onDisconnect(new IOException(file + " is gone")));
            } else if (now != null) {
                if (before == null) listeners.forEach(SpotifyListener::onConnect);
                if (changed(now, before, "name", "artist", "length", "cover")) {
                    Track track = new Track(now.getProperty("name"), now.getProperty("artist"),
                            Integer.parseInt(now.getProperty("length", "0")), cover(now.getProperty("cover")));
                    listeners.forEach(l -> l.onTrackChanged(track));
                }
                if (changed(now, before, "position")) {
                    int position = Integer.parseInt(now.getProperty("position", "0"));
                    listeners.forEach(l -> l.onPositionChanged(position));
                }
                if (changed(now, before, "playing")) {
                    boolean playing = Boolean.parseBoolean(now.getProperty("playing"));
                    listeners.forEach(l -> l.onPlayBackChanged(playing));
                }
            }
            before = now;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static java.awt.image.BufferedImage cover(String path) {
        try {
            return path == null ? null : ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
