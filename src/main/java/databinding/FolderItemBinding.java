/*
 * Binding for one folder row that exposes its layout and name text. It implements GenericBinding,
 * whose getRoot it meets with the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout folder_item.xml. */
public final class FolderItemBinding implements GenericBinding {
    private final LinearLayout root;
    public final LinearLayout itemLayout;
    public final TextView txtName;

    private FolderItemBinding(LinearLayout root) {
        this.root = root;
        itemLayout = root.findViewById(R.id.itemLayout);
        txtName = root.findViewById(R.id.txtName);
    }

    /**
     * parent is used for layout params and must be non-null when attachToParent is true, since
     * addView is then called on it.
     */
    public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.folder_item, parent, false);
        if (attachToParent) parent.addView(root);
        // A root other than LinearLayout throws ClassCastException.
        return new FolderItemBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
