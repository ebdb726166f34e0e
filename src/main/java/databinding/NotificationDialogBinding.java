/*
 * Binds the notification dialog's title and message text views under a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout notification_dialog.xml. */
public final class NotificationDialogBinding {
    private final FrameLayout root;
    public final TextView title;
    public final TextView message;

    private NotificationDialogBinding(FrameLayout root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        message = root.findViewById(R.id.message);
    }

    /**
     * Inflated with parent for layout params but not attached. When attachToParent is true,
     * addView attaches it, and a null parent then throws NullPointerException.
     */
    public static NotificationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return new NotificationDialogBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
