/*
 * Keeps the guide's geometry in a few numbers: left, the time at the grid's left edge, and oy, the
 * vertical scroll. x and cellRect turn times and rows into pixels from these. refresh reads the
 * channels and the per-row programmes and fixes the time axis, and scroll clamps left and oy to
 * it. select, move and tap change the selected cell and notify the listener. focusTime is the time
 * that up and down look for.
 */
package com.pakdevslab.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.ChannelItem;
import model.ProgramItem;
import util.EpgDataProvider;

/**
 * The TV guide grid, drawn on a Canvas: a time axis on top, a channel column on the left and, per
 * channel row, programme cells placed by their start and end times. One cell is selected: DPAD moves
 * it (up/down keep the time position), ENTER clicks it, a long press long-clicks it; a tap clicks.
 * Column -1 stands for a row's channel cell (selected when the row has no programmes).
 */
public class EPGViewer extends View {

    /**
     * onEventSelected follows every notified selection, with null for both channel and programme
     * when the selection is cleared. The click callbacks get column -1 and a null programme for a
     * channel cell. onChannelClicked comes only from taps on the channel column.
     */
    public interface EPGClickListener {
        void onEventSelected(ChannelItem channel, ProgramItem program);

        void onEventClicked(int row, int column, ChannelItem channel, ProgramItem program);

        void onEventLongClicked(int row, int column, ChannelItem channel, ProgramItem program);

        void onChannelClicked(int position, ChannelItem channel);
    }

    /**
     * Half an hour is 1,800,000 ms; the time labels and the flooring of left and start use this
     * step.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;

    private final float dp = getResources().getDisplayMetrics().density;
    private final int rowH = (int) (56 * dp), headerH = (int) (32 * dp), channelW = (int) (140 * dp);
    private final int pad = (int) (8 * dp);
    /**
     * Half an hour spans 200 dp. At density 2 that is 400 px per 1,800,000 ms, so 15 minutes take
     * 200 px.
     */
    private final float pxPerMs = 200 * dp / HALF_HOUR;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    private EPGClickListener listener;
    private EpgDataProvider provider;
    /**
     * Indexed together with programs, because drawing and navigation read programs.get(row) for
     * every channel row. The provider must therefore give one programme list per channel, in the
     * same order.
     */
    private List<ChannelItem> channels = Collections.emptyList();
    private List<List<ProgramItem>> programs = Collections.emptyList();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /** Time axis bounds, the time at the grid's left edge and the time that up/down keep. */
    private long start, end, left = System.currentTimeMillis() / HALF_HOUR * HALF_HOUR, focusTime;
    /**
     * oy is the vertical scroll in px. selRow and selCol are -1 when nothing is selected.
     */
    private int oy, selRow = -1, selCol = -1;
    /** ENTER state: 0 up, 1 down, 2 long press reported. */
    private int enter;

    public EPGViewer(Context context) {
        this(context, null);
    }

    public EPGViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is how far the finger moved left, in px. Divided by pxPerMs it becomes ms, so
                // dragging left moves the axis later in time.
                scroll(left + (long) (dx / pxPerMs), oy + (int) dy);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e, false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tap(e, true);
            }
        });
    }

    public void setEPGClickListener(EPGClickListener listener) {
        this.listener = listener;
    }

    /** The SimpleDateFormat pattern of the time axis labels, e.g. "HH:mm". */
    public void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        invalidate();
    }

    public void setDataProvider(EpgDataProvider provider) {
        this.provider = provider;
        refresh();
    }

    /** Re-reads the provider; the selection and scroll stay where they still fit. */
    public void refresh() {
        channels = provider == null ? Collections.emptyList() : provider.getChannels();
        programs = provider == null ? Collections.emptyList() : provider.getPrograms();
        // The axis bounds are the earliest start and the latest end over all programmes. With no
        // programmes, both collapse to left, so scroll keeps the grid still.
        start = Long.MAX_VALUE;
        end = Long.MIN_VALUE;
        for (List<ProgramItem> row : programs) {
            for (ProgramItem p : row) {
                start = Math.min(start, p.getStart());
                end = Math.max(end, p.getEnd());
            }
        }
        if (start > end) start = end = left;
        // For example, a first programme at 18:10 gives a start of 18:00.
        start = start / HALF_HOUR * HALF_HOUR;
        // A selection that points past the new channels, or past its row's programmes, is cleared.
        // A channel-cell selection (-1) survives as long as its row exists.
        if (selRow >= channels.size() || selRow >= 0 && selCol >= programs.get(selRow).size()) selRow = selCol = -1;
        scroll(left, oy);
    }

    /**
     * Selects the cell of the row at {@code position} at the kept time (now, on a fresh selection),
     * scrolling it into view; -1 clears the selection. {@code notify} reports it to onEventSelected.
     */
    public void selectChannel(int position, boolean notify) {
        if (position < 0 || channels.isEmpty()) {
            select(-1, -1, notify);
            return;
        }
        // A fresh selection looks for now, held inside the visible window; with the axis scrolled
        // to tomorrow, it looks for the window's left edge. An existing selection keeps its
        // focusTime.
        if (selRow < 0) focusTime = Math.max(left, Math.min(System.currentTimeMillis(), left + visibleMs()));
        int row = Math.min(position, channels.size() - 1);
        select(row, columnAt(row, focusTime), notify);
    }

    /** Scrolls the rows so that {@code position} is the top one (as far as the rows reach). */
    public void scrollToPosition(int position) {
        scroll(left, position * rowH);
    }

    /** The on-screen bounds of a cell; column -1 is the row's channel cell. */
    Rect cellRect(int row, int column) {
        int y = headerH + row * rowH - oy;
        if (column < 0) return new Rect(0, y, channelW, y + rowH);
        ProgramItem p = programs.get(row).get(column);
        // A programme that starts before the axis start is cut at start.
        return new Rect(x(Math.max(p.getStart(), start)), y, x(p.getEnd()), y + rowH);
    }

    private int x(long time) {
        // Gives rounded px from the channel column's right edge. At density 2, a time 15 minutes
        // past left lands at 280 + 200 = 480.
        return channelW + Math.round((time - left) * pxPerMs);
    }

    private long visibleMs() {
        // Turns the grid area's width into ms, and gives 0 when the view is no wider than the
        // channel column. At density 2 and a width of 1920 px, the 1640 px left give 123 minutes.
        return (long) (Math.max(0, getWidth() - channelW) / pxPerMs);
    }

    private void scroll(long time, int y) {
        // left stays within start and end minus visibleMs, with start winning for short guides.
        // For example, an 18:00 to 20:00 guide with 90 visible minutes lets left range from 18:00
        // to 18:30.
        left = Math.max(start, Math.min(time, end - visibleMs()));
        // oy stays between 0 and the total row height minus the grid height, so it is 0 when all
        // rows fit.
        oy = Math.max(0, Math.min(y, channels.size() * rowH - (getHeight() - headerH)));
        invalidate();
    }

    /** The row's programme airing at {@code time}, else the next one, else the last; -1 for none. */
    private int columnAt(int row, long time) {
        List<ProgramItem> cells = programs.get(row);
        // Relies on each row being in time order. With 20:00-20:30 and 20:30-21:00, time 20:30
        // picks index 1 and 22:00 picks the last index, 1. An empty row gives -1.
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).getEnd() > time) return i;
        return cells.size() - 1;
    }

    private ProgramItem program(int row, int column) {
        return row < 0 || column < 0 ? null : programs.get(row).get(column);
    }

    private void select(int row, int column, boolean notify) {
        selRow = row;
        selCol = column;
        if (row >= 0) {
            int y = row * rowH, gridH = getHeight() - headerH;
            // Scrolls only as far as needed. For example, with rowH 112, a grid 500 px high and oy
            // 0, row 5 (y 560) gives oy 172.
            int newOy = y < oy ? y : y + rowH > oy + gridH ? y + rowH - gridH : oy;
            ProgramItem p = program(row, column);
            // A programme wholly outside the window is brought in with its start at the left edge.
            // One that is partly visible leaves left alone.
            boolean outside = p != null && (p.getEnd() <= left || p.getStart() >= left + visibleMs());
            scroll(outside ? p.getStart() : left, newOy);
        }
        invalidate();
        if (notify && listener != null) listener.onEventSelected(row < 0 ? null : channels.get(row), program(row, column));
    }

    private boolean move(int dRow, int dCol) {
        // With nothing selected, the first key only selects the top visible row and is consumed.
        if (selRow < 0) {
            if (channels.isEmpty()) return false;
            selectChannel(oy / rowH, true);
            return true;
        }
        int row = selRow + dRow;
        // Returning false at the first or last row leaves the key unhandled, so other handlers can
        // take it.
        if (row < 0 || row >= channels.size()) return false;
        int column = dRow != 0 ? columnAt(row, focusTime) : selCol + dCol;
        // Stepping left from column 0, or right past the last cell, fails. A vertical move may
        // land on -1, the channel cell of an empty row.
        if (column < 0 && dCol != 0 || column >= programs.get(row).size()) return false;
        select(row, column, true);
        // Uses left after select has scrolled. For example, a programme from 19:45 reached while
        // left is 20:00 gives a focusTime of 20:00.
        if (dCol != 0) focusTime = Math.max(programs.get(row).get(column).getStart(), left);
        return true;
    }

    private void click(boolean longClick) {
        if (selRow < 0 || listener == null) return;
        ChannelItem channel = channels.get(selRow);
        ProgramItem program = program(selRow, selCol);
        if (longClick) listener.onEventLongClicked(selRow, selCol, channel, program);
        else listener.onEventClicked(selRow, selCol, channel, program);
    }

    private void tap(MotionEvent e, boolean longPress) {
        // For example, with headerH 64, oy 0 and rowH 112, a touch at y 200 falls in row 1.
        int row = ((int) e.getY() - headerH + oy) / rowH;
        if (e.getY() < headerH || row >= channels.size()) return;
        if (e.getX() < channelW) {
            if (!longPress && listener != null) listener.onChannelClicked(row, channels.get(row));
            return;
        }
        long time = left + (long) ((e.getX() - channelW) / pxPerMs);
        int column = columnAt(row, time);
        // A cell that starts after the tapped time means the tap hit a gap, so the channel cell is
        // chosen. With 20:00-20:30 and 21:00-22:00, a tap at 20:45 finds index 1, which starts at
        // 21:00, so the column becomes -1.
        if (column >= 0 && programs.get(row).get(column).getStart() > time) column = -1;
        select(row, column, true);
        focusTime = time;
        click(longPress);
    }

    private static boolean isEnter(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnter(keyCode)) {
            // A repeat flagged as a long press long-clicks once and moves the state to 2, so the
            // key-up does not also click.
            if (event.getRepeatCount() == 0) {
                enter = 1;
            } else if (event.isLongPress() && enter == 1) {
                enter = 2;
                click(true);
            }
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return move(0, -1);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return move(0, 1);
            case KeyEvent.KEYCODE_DPAD_UP:
                return move(-1, 0);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return move(1, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isEnter(keyCode)) return super.onKeyUp(keyCode, event);
        if (enter == 1) click(false);
        enter = 0;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gives DPAD navigation a starting cell as soon as the grid is focused.
        if (gainFocus && selRow < 0 && !channels.isEmpty()) selectChannel(oy / rowH, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Before the data comes the time axis is empty: the grid keeps its start at now.
        if (provider != null) scroll(left, oy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The last row that reaches into the visible grid, capped at the last channel.
        int last = Math.min(channels.size() - 1, (oy + h - headerH) / rowH);
        canvas.save();
        canvas.clipRect(0, headerH, w, h);
        for (int row = oy / rowH; row <= last; row++) {
            for (int col = 0; col < programs.get(row).size(); col++) {
                Rect r = cellRect(row, col);
                // Cells wholly left of the channel column or right of the view are skipped, and
                // the rest are trimmed to start at the column's edge.
                if (r.right <= channelW || r.left >= w) continue;
                r.left = Math.max(r.left, channelW);
                cell(canvas, r, row == selRow && col == selCol, programs.get(row).get(col).getTitle());
            }
            cell(canvas, cellRect(row, -1), row == selRow && selCol < 0, channels.get(row).getName());
        }
        canvas.restore();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, w, headerH, paint);
        paint.setColor(Color.WHITE);
        // Labels start at the half hour at or before left, and those under the channel column are
        // skipped. For example, a left of 20:10 shows its first label at 20:30.
        for (long t = left / HALF_HOUR * HALF_HOUR; x(t) < w; t += HALF_HOUR) {
            if (x(t) >= channelW) canvas.drawText(timeFormat.format(new Date(t)), x(t) + pad, headerH * 0.7f, paint);
        }
    }

    private void cell(Canvas canvas, Rect r, boolean selected, String text) {
        paint.setColor(selected ? 0xFF1E88E5 : 0xFF303030);
        canvas.drawRect(r.left + 1, r.top + 1, r.right - 1, r.bottom - 1, paint);
        paint.setColor(Color.WHITE);
        canvas.save();
        canvas.clipRect(r);
        // The text is clipped to the cell. Centre y plus a third of the text size puts the
        // baseline near the vertical middle.
        canvas.drawText(text, r.left + pad, r.exactCenterY() + paint.getTextSize() / 3, paint);
        canvas.restore();
    }
}
