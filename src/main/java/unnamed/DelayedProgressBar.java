/*
 * Progress spinner that appears only after MIN_DELAY_MS and, once it is visible, stays for at
 * least MIN_SHOW_TIME_MS. show and hide post to the view's queue, and the internal methods then
 * run on the main thread. They schedule showRunnable or hideRunnable and cancel each other's
 * pending runnable. The postedShow and postedHide flags stop the same runnable from being queued
 * twice, and dismissed lets a hide that comes first suppress a show that is still pending.
 * Attaching or detaching the view removes both pending runnables.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelayedProgressBar extends ProgressBar {

  public static final int MIN_SHOW_TIME_MS = 500; // ms
  public static final int MIN_DELAY_MS = 500; // ms
  /**
   * Holds -1 whenever the spinner is not visibly shown; completeShow sets it to the moment it
   * became visible.
   */
  public long startTime = -1;
  public boolean postedHide = false;
  public boolean postedShow = false;
  public boolean dismissed = false;
  public final Runnable hideRunnable = this::completeHide;
  public final Runnable showRunnable = this::completeShow;

  public DelayedProgressBar(@NonNull Context context) {
    this(context, null);
  }

  public
  DelayedProgressBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  private void completeHide() {
    this.postedHide = false;
    this.startTime = -1L;
    this.setVisibility(View.GONE);
  }

  private void completeShow() {
    this.postedShow = false;
    // A hide may have run while this show was queued; the dismissed flag keeps the spinner hidden
    // in that case.
    if (!this.dismissed) {
      this.startTime = System.currentTimeMillis();
      this.setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    post(this::hideInternal);
  }

  @MainThread
  public final void hideInternal() {
    dismissed = true;
    removeCallbacks(showRunnable);
    postedShow = false;
    // Example: shown at 1000 ms and hidden at 1200 ms gives 200, so the hide is posted to run 300
    // ms later.
    long runningTime = System.currentTimeMillis() - startTime;
    if (runningTime >= MIN_SHOW_TIME_MS || startTime == -1L) {
      // The progress spinner has been shown long enough, or was never shown.
      setVisibility(View.GONE);
    } else {
      // The progress spinner is shown, but not long enough,
      // so put a delayed message in to hide it when its been
      // shown for long enough.
      if (!postedHide) {
        postDelayed(hideRunnable, MIN_SHOW_TIME_MS - runningTime);
        postedHide = true;
      }
    }
  }

  public final void cancelPending() {
    removeCallbacks(hideRunnable);
    removeCallbacks(showRunnable);
  }

  public void show() {
    post(this::showInternal);
  }

  @MainThread
  public final void showInternal() {
    // Reset the start time.
    startTime = -1;
    dismissed = false;
    removeCallbacks(hideRunnable);
    postedHide = false;
    if (!postedShow) {
      postDelayed(showRunnable, MIN_DELAY_MS);
      postedShow = true;
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    cancelPending();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelPending();
  }
}
