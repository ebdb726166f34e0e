/*
 * Full-screen dialog showing one NotificationModel's title and message. The nested factory binds
 * each new dialog to a FragmentManager and to the notification. That lets the no-argument show()
 * display the dialog without the caller passing a manager. onCreateView inflates and keeps the
 * binding, then onViewCreated fills the title and a scrollable message from the stored
 * notification.
 */
package app.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import databinding.NotificationDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import model.NotificationModel;

import util.AppActions;

public final class NotificationDialog extends BaseFullScreenDialog {
    /**
     * Set by the factory. A dialog created directly has none, and its title and message are then
     * set to null.
     */
    private NotificationModel notification;
    private NotificationDialogBinding binding;
    /**
     * Read only by show(). It stays null unless the dialog was made by the factory.
     */
    private FragmentManager fragmentManager;

    /**
     * Every create call builds a new dialog for the given notification, shown through the
     * factory's FragmentManager.
     */
    public static final class NotificationDialogFactory {
        private final FragmentManager manager;

        /**
         * The manager is captured once and shared by every dialog this factory creates.
         */
        public NotificationDialogFactory(FragmentManager manager) {
            Intrinsics.checkNotNullParameter(manager, "manager");
            this.manager = manager;
        }

        public NotificationDialog create(NotificationModel notification) {
            Intrinsics.checkNotNullParameter(notification, "notification");
            NotificationDialog result = new NotificationDialog();
            result.fragmentManager = this.manager;
            result.notification = notification;
            return result;
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NotificationDialogBinding inflated = NotificationDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        this.binding = inflated;
        NotificationDialogBinding binding = this.binding;
        FrameLayout root;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            root = null;
        } else {
            root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        }

        return (View) root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        NotificationDialogBinding binding2;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        } else {
            binding2 = this.binding;
        }


        TextView messageView = binding2.message;
        Intrinsics.checkNotNullExpressionValue(messageView, "message");
        AppActions.setText(messageView, this.notification == null ? null : this.notification.getMessage());
        // Lets a long message scroll inside its own text view.
        binding2.message.setMovementMethod(new ScrollingMovementMethod());
        binding2.title.setText(this.notification == null ? null : this.notification.getTitle());
    }

    /**
     * Throws when no FragmentManager is set, which only happens for dialogs not made by the
     * factory. show is given a null tag.
     */
    public void show() {
        if (this.fragmentManager == null) {
            throw new IllegalStateException("No FragmentManager Provided");
        } else {
            FragmentManager manager = this.fragmentManager;
            Intrinsics.checkNotNull(manager);
            // With a null tag, the shown dialog cannot later be looked up through
            // findFragmentByTag.
            this.show(manager, null);
        }
    }

}
