package com.pakdevslab.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The TV guide grid (layout epg_fragment, epgViewer). */
public class EPGViewer extends FrameLayout {
    public EPGViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
