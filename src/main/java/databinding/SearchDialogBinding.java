/*
 * Binds the search dialog under a LinearLayout root: a text field, a status label and a
 * RecyclerView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout search_dialog.xml. */
public final class SearchDialogBinding {
    private final LinearLayout root;
    public final EditText edtSearch;
    public final TextView txtStatus;
    public final RecyclerView recyclerView;

    private SearchDialogBinding(LinearLayout root) {
        this.root = root;
        edtSearch = root.findViewById(R.id.edtSearch);
        txtStatus = root.findViewById(R.id.txtStatus);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * parent lends layout params to the inflater. The view is attached only by the addView below,
     * which requires a non-null parent.
     */
    public static SearchDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        // A root other than LinearLayout throws ClassCastException.
        return new SearchDialogBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
