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

import i7.c_2;
import i7.d_2;
import i7.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.VideoBinding;

/**
 * Plays one video, identified by videoId, in playerView and runs onDismiss whenever F0() runs.
 */
public final class VideoDialog extends BaseFullScreenDialog {

  private final String videoId;

  private final Function0 onDismiss;

  private VideoBinding binding;

  /**
   * videoId and onDismiss must not be null. Both are kept only in final fields set here.
   */
  public VideoDialog(@NotNull String videoId, @NotNull Function0 onDismiss) {
    super();
    Intrinsics.checkNotNullParameter(videoId, "videoId");
    Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
    this.videoId = videoId;
    this.onDismiss = onDismiss;
  }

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

    current.playerView.f((j7.a_2)(new j7.a_2() {
      @Override
      public void a(@NotNull f_2 youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        youTubePlayer.f(VideoDialog.this.videoId, 0.0F);
      }

      @Override
      public void b(@NotNull f_2 youTubePlayer, @NotNull d_2 state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(state, "state");
        // Only the ENDED state leads to e2(). Every other state change is ignored.
        if (state == d_2.ENDED) {
          VideoDialog.this.e2();
        }

      }

      @Override
      public void i(@NotNull f_2 youTubePlayer, @NotNull c_2 error) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(error, "error");
        // A duration of 0 is Toast.LENGTH_SHORT. After any playback error the toast is shown and
        // then e2() is called.
        Toast.makeText((Context)VideoDialog.this.B1(), (CharSequence)"There is an error playing this video", 0).show();
        VideoDialog.this.e2();
      }
    }), (new k7.a_2.a_3()).d(0).c());
  }

  @Override
  public void F0() {
    // onDismiss runs before super.F0(), on every call to F0().
    this.onDismiss.invoke();
    super.F0();
  }
}
