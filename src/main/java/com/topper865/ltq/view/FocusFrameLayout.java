/*
 * Lets key handling code ask whether a DPAD key keeps focus inside this layout. It maps the key to
 * a focus direction and asks FocusFinder for the next focusable view in that direction, searching
 * only within this layout.
 */
package com.topper865.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout that tells whether a DPAD key keeps focus among its own views. */
public class FocusFrameLayout extends FrameLayout {
    public FocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the focus is inside this layout and the key would move it to another view inside
     * it. Focus is not moved here: the window's own focus navigation does that.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            // Any key other than the four DPAD directions counts as not keeping focus here.
            default: return false;
        }
        View focused = findFocus();
        // This layout is the search root, so null means the key would take focus out of it, or
        // that nothing lies further that way.
        return focused != null && FocusFinder.getInstance().findNextFocus(this, focused, direction) != null;
    }
}
