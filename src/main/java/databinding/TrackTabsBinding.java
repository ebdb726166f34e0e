/*
 * Binds a TabLayout and a ViewPager2 under a FrameLayout root, as found by their ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.macsltq2.ltq.R;

/** View binding of layout track_tabs.xml. */
public final class TrackTabsBinding {
    private final FrameLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private TrackTabsBinding(FrameLayout root) {
        this.root = root;
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    /**
     * parent supplies layout params to the inflater without attaching, and attaching is left to
     * addView. A null parent with attachToParent true therefore throws NullPointerException.
     */
    public static TrackTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.track_tabs, parent, false);
        if (attachToParent) parent.addView(root);
        return new TrackTabsBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
