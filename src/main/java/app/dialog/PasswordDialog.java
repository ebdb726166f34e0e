/*
 * Full-screen prompt that checks a typed password with PasswordManager.checkPassword.
 * Factory.create stores an onSuccess callback, onCreateView inflates the binding, and
 * onViewCreated wires the submit and cancel buttons. A matching password calls onSuccess with Unit
 * and closes the dialog. A rejected one clears the field and shows an error, leaving the dialog
 * open for another try, and cancel just closes.
 */
package app.dialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import util.PasswordManager;

import app.databinding.PasswordBinding;

public final class PasswordDialog extends BaseFullScreenDialog {

  /**
   * Static entry point for building dialogs; the marker argument is ignored.
   */
  public static final Factory Companion = new Factory(null);

  /**
   * Built lazily, so getContext() is first called when the submit button is pressed, not on construction.
   */
  private final Lazy viewModelLazy;

  /**
   * Returns the same PasswordManager on each call, built on first use.
   */
  private final PasswordManager getViewModel() {
    return (PasswordManager) this.viewModelLazy.getValue();
  }

  /**
   * May be null. A correct password then only leads to dismiss().
   */
  private Function1 onSuccess;

  /**
   * Set in onCreateView and read in onViewCreated.
   */
  private PasswordBinding binding;

  public PasswordDialog() {
    super();
    this.viewModelLazy = LazyKt.lazy((Function0) (new Function0() {
      @NotNull
      public final PasswordManager invoke() {
        PasswordManager viewModel = new PasswordManager(PasswordDialog.this.getContext());
        return viewModel;
      }
    }));
  }

  /**
   * Static so the Factory can set the private field on a new instance.
   */
  public static final void setOnSuccess(PasswordDialog dialog, Function1 onSuccess) {
    dialog.onSuccess = (Function1)onSuccess;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    PasswordBinding inflated = PasswordBinding.inflate(inflater, container, false);
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
    this.binding = inflated;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    return (View)inflated.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    PasswordBinding current = this.binding;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    final PasswordBinding views = current;
    final PasswordDialog dialog = this;
    views.submitButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        // The text is read at press time, so each press checks what the field holds then.
        String password = views.passwordInput.getText().toString();
        // On a rejected password the field is cleared and an error is shown. dismiss() is not called,
        // so another attempt is possible.
        if (!dialog.getViewModel().checkPassword(password)) {
          views.passwordInput.setText((CharSequence)"");
          views.passwordInput.setError((CharSequence)"Please enter valid password");
        } else {
          // onSuccess runs before dismiss() here, the reverse of the order in FormatPickerDialog.
          Function1 callback = dialog.onSuccess;
          if (callback != null) {
            callback.invoke(Unit.INSTANCE);
          }

          dialog.dismiss();
        }

      }
    });
    // Cancel calls dismiss() without ever invoking onSuccess.
    views.cancelButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        dialog.dismiss();
      }
    });
  }

  public static final class Factory {

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * The callback is kept only in a field, so an instance built through the no-argument
     * constructor has onSuccess null.
     */
    public final PasswordDialog create(Function1 onSuccess) {
      PasswordDialog dialog = new PasswordDialog();
      PasswordDialog.setOnSuccess(dialog, onSuccess);

      return dialog;
    }

    private Factory() { }
  }
}
