// Stand-in for the Spotify library's media keys.
package de.labystudio.spotifyapi.model;

public enum MediaKey {
    PLAY_PAUSE
}
