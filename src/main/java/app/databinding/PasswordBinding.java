/*
 * Inflates the password layout: a text input with cancel and submit buttons, each looked up once
 * by id. No listeners are set here, so whoever shows the layout wires the buttons and reads the
 * input.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.macsltq2.ltq.R;

/** View binding of layout password.xml. */
public final class PasswordBinding {
    private final LinearLayout root;
    public final EditText passwordInput;
    public final Button cancelButton;
    public final Button submitButton;

    private PasswordBinding(LinearLayout root) {
        this.root = root;
        passwordInput = root.findViewById(R.id.passwordInput);
        cancelButton = root.findViewById(R.id.cancelButton);
        submitButton = root.findViewById(R.id.submitButton);
    }

    /**
     * Attaches only on request, which then needs a non-null parent, and the layout's root must be
     * a LinearLayout.
     */
    public static PasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.password, parent, false);
        if (attachToParent) parent.addView(root);
        return new PasswordBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
