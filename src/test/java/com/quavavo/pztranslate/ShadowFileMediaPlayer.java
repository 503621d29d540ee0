package com.quavavo.pztranslate;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import java.io.File;
import java.io.IOException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for what a phone's MediaPlayer has and Robolectric's lacks, registered for every Robolectric run in
 * robolectric.properties: a file data source gets its length from the file (Robolectric refuses a source it has no
 * media info for), and the playback params are kept and answered (Robolectric answers null).
 */
@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams playbackParams = new PlaybackParams();

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            int millis = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(millis, 0));
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(e);
        }
        super.setDataSource(path);
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }
}
