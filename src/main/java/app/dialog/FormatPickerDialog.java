/*
 * Full-screen picker for a stored format, either "ts" or "m3u8", read and written through
 * PasswordManager's getFormat and setFormat. Factory.create builds the dialog and stores a
 * completion callback. onCreateView inflates the binding, and onViewCreated reads the stored
 * format, checks the matching radio button, focuses its option and wires the two buttons. Apply
 * writes the checked choice before closing, and both buttons then call onComplete with Unit.
 */
package app.dialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import com.macsltq2.ltq.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import util.AppActions;
import util.PasswordManager;

import app.databinding.FormatPickerBinding;

public final class FormatPickerDialog extends BaseFullScreenDialog {

  /**
   * Static entry point for building dialogs; the marker argument is ignored.
   */
  public static final Factory Companion = new Factory(null);

  /**
   * Built on the first getViewModel() call, so getContext() is not called while the fragment is being
   * constructed.
   */
  private final Lazy viewModelLazy;

  /**
   * Each call returns the same PasswordManager, built from getContext() on first use, so the first
   * call should come after the fragment is attached.
   */
  public final PasswordManager getViewModel() {
    return (PasswordManager) this.viewModelLazy.getValue();
  }

  /**
   * Set in onCreateView and read in onViewCreated.
   */
  private FormatPickerBinding binding;

  /**
   * May be null, and then both buttons only dismiss.
   */
  private Function1 onComplete;

  public static final class Factory {

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public final FormatPickerDialog create(Function1 onComplete) {
      FormatPickerDialog dialog = new FormatPickerDialog();
      // The callback is held only in a field, so an instance built through the no-argument
      // constructor starts with onComplete null.
      FormatPickerDialog.setOnComplete(dialog, onComplete);

      return dialog;
    }

    private Factory() { }
  }

  public FormatPickerDialog() {
    super();
    this.viewModelLazy = LazyKt.lazy((Function0) (new Function0() {
      @NotNull
      public final PasswordManager invoke() {
        PasswordManager viewModel = new PasswordManager(FormatPickerDialog.this.getContext());
        return viewModel;
      }
    }));
  }

  public static final void setOnComplete(FormatPickerDialog dialog, Function1 onComplete) {
    dialog.onComplete = onComplete;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Passing false leaves attaching the root view to the fragment machinery.
    FormatPickerBinding inflated = FormatPickerBinding.inflate(inflater, container, false);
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
    FormatPickerBinding current = this.binding;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    final FormatPickerBinding views = current;
    // Both options share the AppActions focus handler, which receives the view, its focus state
    // and the factor 1.1F.
    views.hlsOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public final void onFocusChange(View v, boolean hasFocus) {
        Function3 animator = AppActions.getFocusScaler();
        Intrinsics.checkNotNullExpressionValue(v, "v");
        animator.invoke(v, hasFocus, 1.1F);
      }
    });
    views.tsOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public final void onFocusChange(View v, boolean hasFocus) {
        Function3 animator = AppActions.getFocusScaler();
        Intrinsics.checkNotNullExpressionValue(v, "v");
        animator.invoke(v, hasFocus, 1.1F);
      }
    });
    // Example: a stored "m3u8" checks rbHls and focuses hlsOption; "ts", null or any other value
    // checks rbTs and focuses tsOption.
    String format = this.getViewModel().getFormat();
    if (Intrinsics.areEqual(format, "ts")) {
      views.formatGroup.check(R.id.rbTs);
      views.tsOption.requestFocus();
    } else if (Intrinsics.areEqual(format, "m3u8")) {
      views.formatGroup.check(R.id.rbHls);
      views.hlsOption.requestFocus();
    } else {
      views.formatGroup.check(R.id.rbTs);
      views.tsOption.requestFocus();
    }

    final FormatPickerDialog dialog = this;
    // This button leaves the stored format unchanged. It only calls dismiss() and then onComplete.
    views.tsButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        dialog.dismiss();
        Function1 callback = dialog.onComplete;
        if (callback != null) {
          callback.invoke(Unit.INSTANCE);
        }

      }
    });
    views.applyButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        // Example: rbHls checked stores "m3u8"; any other checked id stores "ts".
        dialog.getViewModel().setFormat(views.formatGroup.getCheckedRadioButtonId() == R.id.rbHls ? "m3u8" : "ts");
        dialog.dismiss();
        // onComplete runs after dismiss() and receives Unit, not the chosen format.
        Function1 callback = dialog.onComplete;
        if (callback != null) {
          callback.invoke(Unit.INSTANCE);
        }

      }
    });
  }
}
