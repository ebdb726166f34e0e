/*
 * Binds a news detail view under a LinearLayout root: title, description and a watch-now button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout news_detail.xml. */
public final class NewsDetailBinding {
    private final LinearLayout root;
    public final TextView txtTitle;
    public final TextView txtDescription;
    public final Button btnWatchNow;

    /**
     * Private, so instances come only from inflate().
     */
    private NewsDetailBinding(LinearLayout root) {
        this.root = root;
        txtTitle = root.findViewById(R.id.txtTitle);
        txtDescription = root.findViewById(R.id.txtDescription);
        btnWatchNow = root.findViewById(R.id.btnWatchNow);
    }

    /**
     * Parent's layout params are applied without attaching. attachToParent true then adds the view
     * and needs parent non-null.
     */
    public static NewsDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_detail, parent, false);
        if (attachToParent) parent.addView(root);
        // A root of another type throws ClassCastException.
        return new NewsDetailBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
