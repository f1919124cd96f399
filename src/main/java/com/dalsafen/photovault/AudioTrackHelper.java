/*
 * Forwards an offloaded-playback flag to an AudioTrack.Builder and returns that builder so calls
 * can be chained.
 */
package com.dalsafen.photovault;

import android.media.AudioTrack;

public final class AudioTrackHelper {
  public static AudioTrack.Builder setOffloadedPlayback(
      AudioTrack.Builder builder, boolean useOffload) {
    return builder.setOffloadedPlayback(useOffload);
  }
}
