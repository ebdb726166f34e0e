/*
 * Holds the folder picker's views, all looked up under the LinearLayout root: a path label, a
 * RecyclerView, and the close, up, cancel and select buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout folder_picker.xml. */
public final class FolderPickerBinding {
    private final LinearLayout root;
    public final TextView txtPath;
    public final Button btnClose;
    public final RecyclerView recyclerView;
    public final Button btnUp;
    public final Button btnCancel;
    public final Button btnSelect;

    private FolderPickerBinding(LinearLayout root) {
        this.root = root;
        txtPath = root.findViewById(R.id.txtPath);
        btnClose = root.findViewById(R.id.btnClose);
        recyclerView = root.findViewById(R.id.recyclerView);
        btnUp = root.findViewById(R.id.btnUp);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnSelect = root.findViewById(R.id.btnSelect);
    }

    /**
     * The inflater gets the parent for layout params but never attaches. The explicit addView
     * below does the attaching and needs a non-null parent.
     */
    public static FolderPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.folder_picker, parent, false);
        if (attachToParent) parent.addView(root);
        // A root other than LinearLayout throws ClassCastException here.
        return new FolderPickerBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
