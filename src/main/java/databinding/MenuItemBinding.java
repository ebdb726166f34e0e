/*
 * Binds a menu row, a LinearLayout and its title text, and meets GenericBinding through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout menu_item.xml. */
public final class MenuItemBinding implements GenericBinding {
    private final LinearLayout root;
    public final LinearLayout menuItem;
    public final TextView txtMenuTitle;

    private MenuItemBinding(LinearLayout root) {
        this.root = root;
        menuItem = root.findViewById(R.id.menuItem);
        txtMenuTitle = root.findViewById(R.id.txtMenuTitle);
    }

    /**
     * The inflater uses parent for layout params only. addView attaches the view afterwards when
     * asked, so parent must then be non-null.
     */
    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_item, parent, false);
        if (attachToParent) parent.addView(root);
        // Fails with ClassCastException if the root is not a LinearLayout.
        return new MenuItemBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
