/*
 * Holds the views of the change-password form, looked up once under a FrameLayout root. Because
 * the constructor is private, inflate() is the only way to build it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.macsltq2.ltq.R;

/** View binding of layout change_password.xml. */
public final class ChangePasswordBinding {
    private final FrameLayout root;
    public final EditText edtOldPassword;
    public final EditText edtNewPassword;
    public final EditText edtConfirmPassword;
    public final Button btnSubmit;

    private ChangePasswordBinding(FrameLayout root) {
        this.root = root;
        edtOldPassword = root.findViewById(R.id.edtOldPassword);
        edtNewPassword = root.findViewById(R.id.edtNewPassword);
        edtConfirmPassword = root.findViewById(R.id.edtConfirmPassword);
        btnSubmit = root.findViewById(R.id.btnSubmit);
    }

    /**
     * The parent is passed with attach false so the inflater applies its layout params. When
     * attachToParent is true, parent must be non-null or addView throws NullPointerException.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.change_password, parent, false);
        if (attachToParent) parent.addView(root);
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        return new ChangePasswordBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
