/*
 * Adds optional wrap-around focus to RecyclerView. When wrapping is on, pressing up on the first
 * item or down on the last scrolls to the other end and focuses the item there. Every other key
 * goes to the normal RecyclerView handling.
 */
package com.topper865.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that, when wrappable, moves focus from the last row down to the first and back up. */
public class FRecyclerView extends RecyclerView {
    private boolean wrappable;

    public FRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrappable(boolean wrappable) {
        this.wrappable = wrappable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View row = getFocusedChild();
        Adapter<?> adapter = getAdapter();
        // Only the key-down of a press can wrap; the key-up passes through to normal handling.
        if (wrappable && row != null && adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int last = adapter.getItemCount() - 1;
            int position = getChildAdapterPosition(row);
            int key = event.getKeyCode();
            // With 10 items, up on position 0 targets 9 and down on 9 targets 0. Any other key or
            // position gives NO_POSITION.
            int target = key == KeyEvent.KEYCODE_DPAD_UP && position == 0 ? last
                    : key == KeyEvent.KEYCODE_DPAD_DOWN && position == last ? 0 : NO_POSITION;
            // In a one-item list the target is the row already focused, so the key goes to normal
            // handling instead.
            if (target != NO_POSITION && target != position) {
                scrollToPosition(target);
                // The target row may be laid out only after the scroll.
                post(() -> {
                    ViewHolder holder = findViewHolderForAdapterPosition(target);
                    if (holder != null) holder.itemView.requestFocus();
                });
                // The key is consumed even if the posted focus request finds no row.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
