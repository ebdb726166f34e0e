/*
 * Binds the error layout's title, message and retry button to fields under its LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout error.xml. */
public final class ErrorBinding {
    private final LinearLayout root;
    public final TextView title;
    public final TextView message;
    public final Button retryButton;

    private ErrorBinding(LinearLayout root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        message = root.findViewById(R.id.message);
        retryButton = root.findViewById(R.id.retryButton);
    }

    /**
     * Parent supplies layout params even when the view is not attached; attaching with a null
     * parent throws NullPointerException.
     */
    public static ErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.error, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
        return new ErrorBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
