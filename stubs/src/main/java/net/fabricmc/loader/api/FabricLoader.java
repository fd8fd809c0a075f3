// Stand-in for Fabric Loader's FabricLoader: the game dir comes from the system property game.dir
// (the working directory when unset), and its config folder is made when missing.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of(System.getProperty("game.dir", "."), "config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
