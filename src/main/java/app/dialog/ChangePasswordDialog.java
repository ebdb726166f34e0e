/*
 * Full-screen dialog that lets the user change a stored password. It inflates its layout, then
 * wires the submit button to a validation chain over three text fields. The chain stops at the
 * first failure, in this order: blank old password, blank new password, empty confirmation, old
 * password rejected by PasswordManager.checkPassword, then new and confirmation not equal. Only
 * when every check passes is updatePassword called. The PasswordManager is built lazily on first
 * use, so it takes whatever context the fragment has at that moment.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.macsltq2.ltq.R;

import databinding.ChangePasswordBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.AppActions;
import util.PasswordManager;

public final class ChangePasswordDialog extends BaseFullScreenDialog {
    private ChangePasswordBinding binding;
    /**
     * Holds the PasswordManager until it is first read through getPasswordManager. Deferring
     * creation matters because getContext() returns null before the fragment is attached.
     */
    private final Lazy passwordManagerLazy;

    public ChangePasswordDialog() {
        // The supplier builds the PasswordManager from the context returned by getContext().
        passwordManagerLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                Context context = ChangePasswordDialog.this.getContext();
                return new PasswordManager(context);
            }
        });
    }

    /**
     * Runs on each submit tap. Blank or empty fields get an error on that EditText through
     * setError. Credential failures and success are reported in an info dialog from
     * AppActions.createDialog. Example: old "a", new "b", confirm "c", with "a" correct, passes
     * both blank checks and the empty check, then fails the equality test and shows "Password
     * doesn't match".
     */
    private static final void onSubmitClicked(ChangePasswordBinding binding, ChangePasswordDialog dialog, View it) {
        String old = binding.edtOldPassword.getText().toString();
        String newPassword = binding.edtNewPassword.getText().toString();
        String confirm = binding.edtConfirmPassword.getText().toString();

        if (StringsKt.isBlank(old)) {
            binding.edtOldPassword.setError(("Please enter old password"));
        } else if (StringsKt.isBlank(newPassword)) {
            binding.edtNewPassword.setError(("Please enter new password"));
        } else {
            // Confirm is checked by length alone, unlike the StringsKt.isBlank checks on the other two
            // fields.
            boolean isConfirmed = confirm.length() == 0;
            if (isConfirmed) {
                binding.edtConfirmPassword.setError(("Please confirm new password"));
            } else if (!dialog.getPasswordManager().checkPassword(old)) {
                AppActions.createDialog(dialog.requireContext(), "INFO", "Invalid Old Password", R.drawable.ic_info).show();
            } else if (!Intrinsics.areEqual(newPassword, confirm)) {
                AppActions.createDialog(dialog.requireContext(), "INFO", "Password doesn't match", R.drawable.ic_info).show();
            } else {
                // After a successful update the dialog itself stays open; only the info dialog is
                // shown.
                dialog.getPasswordManager().updatePassword(newPassword);
                AppActions.createDialog(dialog.requireContext(), "INFO", "Password Updated", R.drawable.ic_info).show();
            }
        }
    }

    @NonNull
    @Override
       public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ChangePasswordBinding binding = ChangePasswordBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        FrameLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final PasswordManager getPasswordManager() {
        return (PasswordManager)this.passwordManagerLazy.getValue();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChangePasswordBinding binding = this.binding;
        ChangePasswordDialog dialog = this;
        binding.btnSubmit.setOnClickListener((View it) -> ChangePasswordDialog.onSubmitClicked(binding, dialog, it));
    }

}
