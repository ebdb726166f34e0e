/*
 * Binds the left menu: a title, four image buttons and an FRecyclerView list under a
 * FocusFrameLayout root. It is built either by inflate() or, through the package-private
 * constructor, around a root that another binding already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.macsltq2.ltq.R;
import com.topper865.ltq.view.FRecyclerView;
import com.topper865.ltq.view.FocusFrameLayout;

/** View binding of layout left_menu.xml. */
public final class LeftMenuBinding {
    private final FocusFrameLayout root;
    public final FocusFrameLayout menuContainer;
    public final TextView txtTitle;
    public final ImageView btn1;
    public final ImageView btn2;
    public final ImageView btn3;
    public final ImageView btn4;
    public final FRecyclerView menuList;

    /**
     * FragmentMenuBinding calls this constructor with its included menu, so it is not private. The
     * root must already be inflated from this layout.
     */
    LeftMenuBinding(FocusFrameLayout root) {
        this.root = root;
        // The root: an <include> gives it the include's id.
        menuContainer = root;
        txtTitle = root.findViewById(R.id.txtTitle);
        btn1 = root.findViewById(R.id.btn1);
        btn2 = root.findViewById(R.id.btn2);
        btn3 = root.findViewById(R.id.btn3);
        btn4 = root.findViewById(R.id.btn4);
        menuList = root.findViewById(R.id.menuList);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is then called on it.
     */
    public static LeftMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.left_menu, parent, false);
        if (attachToParent) parent.addView(root);
        // A root other than FocusFrameLayout throws ClassCastException.
        return new LeftMenuBinding((FocusFrameLayout) root);
    }

    public FocusFrameLayout getRoot() {
        return root;
    }
}
