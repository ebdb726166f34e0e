/*
 * Binds a suggestion row of a LinearLayout and its text, and meets GenericBinding through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout suggestion_item.xml. */
public final class SuggestionItemBinding implements GenericBinding {
    private final LinearLayout root;
    public final LinearLayout itemLayout;
    public final TextView txtSuggestion;

    private SuggestionItemBinding(LinearLayout root) {
        this.root = root;
        itemLayout = root.findViewById(R.id.itemLayout);
        txtSuggestion = root.findViewById(R.id.txtSuggestion);
    }

    /**
     * Inflates without attaching so the parent's layout params apply. Parent may be null only when
     * attachToParent is false.
     */
    public static SuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.suggestion_item, parent, false);
        if (attachToParent) parent.addView(root);
        // Throws ClassCastException unless the inflated root is a LinearLayout.
        return new SuggestionItemBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
