/*
 * Turns a DialogFragment's dialog into a title-less, immersive window that fills its parent, and
 * shows the fragment by adding it in a fragment transaction. onCreateDialog hides the status and
 * navigation bars with sticky immersive flags and installs a listener that sets the same flags
 * again on every system UI change. It then widens the window to match its parent on both axes.
 * Subclasses inherit both the window setup and this way of showing.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFullScreenDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
    // Window features must be requested before any content is set, so this runs as soon as the
    // dialog exists.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = dialog.getWindow();
    if (window != null) {
      final View decorView = window.getDecorView();
      if (decorView != null) {
        decorView.setSystemUiVisibility(
          android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
          | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // Re-apply immersive mode whenever the system UI visibility changes
        decorView.setOnSystemUiVisibilityChangeListener(
          systemUiVisibility -> decorView.setSystemUiVisibility(
            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          )
        );
      }
    }
    Window fullWindow = dialog.getWindow();
    if (fullWindow != null) {
      // Changes to the attributes object take effect only once setAttributes is called with it.
      WindowManager.LayoutParams lp = fullWindow.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      fullWindow.setAttributes(lp);
    }
    return dialog;
  }

  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    Intrinsics.checkNotNullParameter(manager, "manager");
    // The tag is ignored; the dialog is added without one
    manager.beginTransaction().add(this, null).commit();
  }
}
