/*
 * Binds the main menu screen. Its views include a VideoView player, a FocusFrameLayout content
 * frame, and an included left menu wrapped in its own LeftMenuBinding. inflate() builds the whole
 * tree in one pass, including the nested binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.macsltq2.ltq.R;
import com.topper865.ltq.view.FocusFrameLayout;
import com.topper865.ltq.view.VideoView;

/** View binding of layout fragment_menu.xml. */
public final class FragmentMenuBinding {
    private final FrameLayout root;
    public final FrameLayout videoBg;
    public final ConstraintLayout leftmenu;
    public final LeftMenuBinding includedId;
    public final FocusFrameLayout contentFrame;
    public final VideoView miniVideo;
    public final ImageView btnMenu;
    public final ImageView menuIcon;
    public final TextView txtSubscription;

    private FragmentMenuBinding(FrameLayout root) {
        this.root = root;
        videoBg = root.findViewById(R.id.videoBg);
        leftmenu = root.findViewById(R.id.leftmenu);
        // The included layout's root carries the include's id, so that id finds it.
        // LeftMenuBinding's package-private constructor wraps this already-inflated view rather
        // than inflating a second copy.
        includedId = new LeftMenuBinding(root.findViewById(R.id.includedId));
        contentFrame = root.findViewById(R.id.contentFrame);
        miniVideo = root.findViewById(R.id.miniVideo);
        btnMenu = root.findViewById(R.id.btnMenu);
        menuIcon = root.findViewById(R.id.menuIcon);
        txtSubscription = root.findViewById(R.id.txtSubscription);
    }

    /**
     * parent gives layout params only, and it must be non-null when attachToParent is true.
     */
    public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentMenuBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
