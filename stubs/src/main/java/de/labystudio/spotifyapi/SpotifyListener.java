// Stand-in for the Spotify library's listener: what the player reports.
package de.labystudio.spotifyapi;

import de.labystudio.spotifyapi.model.Track;

public interface SpotifyListener {
    void onConnect();
    void onTrackChanged(Track track);
    void onPositionChanged(int position);
    void onPlayBackChanged(boolean isPlaying);
    void onSync();
    void onDisconnect(Exception exception);
}
