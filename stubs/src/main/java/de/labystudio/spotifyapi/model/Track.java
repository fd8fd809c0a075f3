// Stand-in for the Spotify library's track: name, artist, length in ms and cover art.
package de.labystudio.spotifyapi.model;

import java.awt.image.BufferedImage;

public class Track {
    private final String name, artist;
    private final int length;
    private final BufferedImage coverArt;

    public Track(String name, String artist, int length, BufferedImage coverArt) {
        this.name = name;
        this.artist = artist;
        this.length = length;
        this.coverArt = coverArt;
    }

    public String getName() { return name; }
    public String getArtist() { return artist; }
    public int getLength() { return length; }
    public BufferedImage getCoverArt() { return coverArt; }
}
