package com.topper865.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The app's video surface (layout fragment_menu, miniVideo). */
public class VideoView extends FrameLayout {
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
