/*
 * Inflates format_picker and keeps its radio group, its two option labels and its two buttons,
 * each looked up once by id. Callers read and wire these public fields directly, since nothing
 * here sets listeners or state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout format_picker.xml. */
public final class FormatPickerBinding {
    private final FrameLayout root;
    public final RadioGroup formatGroup;
    public final TextView hlsOption;
    public final TextView tsOption;
    public final Button tsButton;
    public final Button applyButton;

    private FormatPickerBinding(FrameLayout root) {
        this.root = root;
        formatGroup = root.findViewById(R.id.formatGroup);
        hlsOption = root.findViewById(R.id.hlsOption);
        tsOption = root.findViewById(R.id.tsOption);
        tsButton = root.findViewById(R.id.tsButton);
        applyButton = root.findViewById(R.id.applyButton);
    }

    /**
     * Passing parent without attaching lets the inflater build layout params for it. The root is
     * added only on request, which then needs a non-null parent, and it must be a FrameLayout.
     */
    public static FormatPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.format_picker, parent, false);
        if (attachToParent) parent.addView(root);
        return new FormatPickerBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
