/*
 * Wraps one ExoPlayer that streams audio from URLs and keeps a SoundImageView animating while its
 * clip plays. getInstance creates the object lazily. Its initializer reads the music stream's
 * maximum volume, builds the player, adds a listener that stops the current view's animation when
 * playback ends, and sets the speed from the stored config. playWithView either resumes the clip
 * already loaded or prepares a new progressive source, then applies the current speed and starts.
 * release frees the player and clears the instance, so the next getInstance builds another.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.quavavo.pztranslate.app.AppApplication;
import com.quavavo.pztranslate.widget.SoundImageView;

public class SoundPlayer {

  public static SoundPlayer instance;
  public static SimpleExoPlayer player;
  public String currentUrl = null;
  public SoundImageView currentView;
  {
      audioManager = (AudioManager) AppApplication.instance.getSystemService(Context.AUDIO_SERVICE);
      maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
      player = new SimpleExoPlayer.Builder(AppApplication.instance).setTrackSelector(trackSelector).build();
      player.addListener(new Player.EventListener() {
          @Override
          public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
              // Stop the view animation once playback finishes.
              if (playbackState == Player.STATE_ENDED && currentView != null) {
                  currentView.stopAnimation();
                  currentView = null;
              }
          }
      });
      // Float.parseFloat throws NumberFormatException if the stored speed text is not a number.
      playbackParameters = new PlaybackParameters(normalizeSpeed(Float.parseFloat(ConfigHolder.Companion.getInstance().getSpeed())));
  }
  public PlaybackParameters playbackParameters;
  public boolean volumeWarningDisabled;
  public AudioManager audioManager;
  public float maxVolume;

    /**
     * Examples: -1 becomes 0.6, -0.5 becomes 0.8, and 1.5 passes through unchanged.
     */
    public static float normalizeSpeed(float speed) {
        if (speed == -1.0f) {
            return 0.6f;
        }
        return (speed > -1.0f && speed < 0.0f) ? 0.8f : speed;
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void reset() {
      currentUrl = null;
      if (currentView != null) {
          currentView.stopAnimation();
      }
      currentView = null;
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void play(String url) {
        playWithView(url, null);
    }


      public void playWithView(String url, SoundImageView view) {
      boolean lowVolume;
      // The same URL is already loaded, so resume instead of reloading.
      if (TextUtils.equals(currentUrl, url) && player.getPlaybackState() == Player.STATE_READY) {
          player.setPlayWhenReady(true);
          return;
      }

      if (!volumeWarningDisabled) {
          // maxVolume is a float, so the ratio is not rounded down: a volume of 3 out of 15 gives
          // 0.2, which is below 0.25 and shows the toast.
          lowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume < 0.25f;
      } else {
          lowVolume = false;
      }
      if (lowVolume) {
          ToastUtil.show("当前音量较小请调大音量");
      }

      currentUrl = url;
      if (currentView != null) {
          currentView.stopAnimation();
          currentView = null;
      }
      if (view != null) {
          view.startAnimation();
          currentView = view;
      }
      MediaSource mediaSource = new ProgressiveMediaSource
              .Factory(new DefaultDataSourceFactory(AppApplication.instance, Util.getUserAgent(AppApplication.instance,
              "MyApplication"), null))
              .createMediaSource(Uri.parse(url));
      player.prepare(mediaSource);
      // The speed is applied on every new load, so setSpeed takes effect from the next prepared
      // clip onward.
      player.setPlaybackParameters(playbackParameters);
      player.setPlayWhenReady(true);
    }

    /**
     * The released player can't play again, so the next getInstance builds a new one.
     */
    public void release() {
       if (player != null) {
            player.release();
        }
        instance = null;
    }

    public void setSpeed(float speed) {
        playbackParameters = new PlaybackParameters(normalizeSpeed(speed));
    }

    public void stop() {
        // After stop the player is no longer in the ready state, so playing the same URL again
        // prepares it afresh instead of resuming.
        player.stop();
    }
}
