// Stand-in for the Spotify library's factory.
package de.labystudio.spotifyapi;

public final class SpotifyAPIFactory {
    public static SpotifyAPI create() { return new SpotifyAPI(); }
}
