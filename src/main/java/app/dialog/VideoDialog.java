/*
 * Full-screen dialog that plays one YouTube video, given by id, in an embedded IFrame player with
 * its controls hidden, and closes itself when playback ends or fails. The constructor stores the
 * id and an onDismiss callback, and onCreateView inflates the binding. onViewCreated initialises
 * the player with a listener that loads the video once the player is ready. onDestroyView calls
 * onDismiss before the normal teardown.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.VideoBinding;

/**
 * Plays one video, identified by videoId, in playerView and runs onDismiss whenever onDestroyView() runs.
 */
public final class VideoDialog extends BaseFullScreenDialog {

  /**
   * Must be non-null; it is read when the player reports it is ready.
   */
  private final String videoId;

  /**
   * Must be non-null; it is called from onDestroyView.
   */
  private final Function0 onDismiss;

  private VideoBinding binding;

  public VideoDialog(@NotNull String videoId, @NotNull Function0 onDismiss) {
    super();
    Intrinsics.checkNotNullParameter(videoId, "videoId");
    Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
    this.videoId = videoId;
    this.onDismiss = onDismiss;
  }

  /**
   * Static accessor for the private id.
   */
  public static final String getVideoId(VideoDialog dialog) {
    return dialog.videoId;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    VideoBinding inflated = VideoBinding.inflate(inflater, container, false);
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
    this.binding = inflated;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    FrameLayout root = inflated.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return (View)root;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    VideoBinding current = this.binding;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    current.playerView.initialize(new AbstractYouTubePlayerListener() {
      @Override
      public void onReady(@NotNull YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        // Loading at 0.0F starts the video from its beginning.
        youTubePlayer.loadVideo(VideoDialog.this.videoId, 0.0F);
      }

      @Override
      public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(state, "state");
        // Only the ENDED state leads to dismissAllowingStateLoss(). Every other state change is ignored.
        if (state == PlayerConstants.PlayerState.ENDED) {
          // dismissAllowingStateLoss does not throw if the activity has already saved its state,
          // which a player callback can arrive after.
          VideoDialog.this.dismissAllowingStateLoss();
        }

      }

      @Override
      public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerError error) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(error, "error");
        // A duration of 0 is Toast.LENGTH_SHORT. After any playback error the toast is shown and
        // then dismissAllowingStateLoss() is called.
        Toast.makeText((Context)VideoDialog.this.requireContext(), "There is an error playing this video", Toast.LENGTH_SHORT).show();
        VideoDialog.this.dismissAllowingStateLoss();
      }
    }, new IFramePlayerOptions.Builder().controls(0).build());
  }

  @Override
  public void onDestroyView() {
    // onDismiss runs before super.onDestroyView(), on every call to onDestroyView().
    this.onDismiss.invoke();
    super.onDestroyView();
  }
}
