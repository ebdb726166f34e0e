/*
 * Drives the guide grid view over two channels whose programmes are supplied out of order, and
 * checks cell geometry, D-pad navigation, key and touch clicks, and the switch to a new data
 * provider. setUp lays the viewer out at 1000x500 and records every listener callback as a string
 * in events. Each test can then assert the exact order of callbacks. Programme times are minute
 * offsets from base.
 */
package com.pakdevslab.epg;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.ChannelItem;
import model.ProgramItem;
import util.EpgDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EPGViewerTest {

    private static final long M = 60_000L;
    /**
     * Integer division followed by multiplication floors the current time to a multiple of 30
     * minutes, so offset 0 is the half hour the grid is expected to open on.
     */
    private final long base = System.currentTimeMillis() / (30 * M) * (30 * M);
    /**
     * Channel A gets p1 (0 to 60) and p2 (60 to 180); channel B gets p3 (0 to 30) and p4 (30 to
     * 120). The lengths of 60, 120, 30 and 90 minutes drive the width checks.
     */
    private final ProgramItem p1 = program(1, 0, 60), p2 = program(2, 60, 180), p3 = program(3, 0, 30), p4 = program(4, 30, 120);
    /**
     * The list gives p2 before p1, so the width assertions also show that each row is sorted by
     * start time.
     */
    private final ChannelItem ch0 = new ChannelItem(10, "A", null, Arrays.asList(p2, p1));
    private final ChannelItem ch1 = new ChannelItem(11, "B", null, Arrays.asList(p3, p4));
    private final List<String> events = new ArrayList<>();
    private EPGViewer viewer;

    private ProgramItem program(int id, int from, int to) {
        return new ProgramItem(id, "P" + id, "", base + from * M, base + to * M);
    }

    @Before
    public void setUp() {
        viewer = new EPGViewer(RuntimeEnvironment.getApplication());
        viewer.setDataProvider(new EpgDataProvider(Arrays.asList(ch0, ch1)));
        // Gives the view a size without a parent; every cellRect result below depends on this
        // 1000x500 box.
        viewer.layout(0, 0, 1000, 500);
        viewer.setEPGClickListener(new EPGViewer.EPGClickListener() {
            public void onEventSelected(ChannelItem c, ProgramItem p) {
                events.add("sel " + (c == null ? null : c.getName()) + " " + (p == null ? null : p.getId()));
            }

            public void onEventClicked(int row, int col, ChannelItem c, ProgramItem p) {
                events.add("click " + row + "," + col + " " + c.getName() + " " + p.getId());
            }

            public void onEventLongClicked(int row, int col, ChannelItem c, ProgramItem p) {
                events.add("long " + row + "," + col + " " + c.getName() + " " + p.getId());
            }

            public void onChannelClicked(int position, ChannelItem c) {
                events.add("channel " + position + " " + c.getName());
            }
        });
    }

    /**
     * Returns only the result of the down event, which tells whether the viewer consumed the key.
     * The up event is sent so no key is left held.
     */
    private boolean key(int code) {
        boolean down = viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return down;
    }

    /**
     * Sends down and up at one point 10 ms apart, well under the long-press timeout, so the pair
     * counts as a tap.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cellsArePlacedByTimeInSortedRows() {
        // Row 0 is p1 (60 minutes) then p2 (120 minutes), and row 1 cell 1 is p4, which starts at
        // 30. These values give the width and edge relations asserted next.
        Rect a = viewer.cellRect(0, 0), b = viewer.cellRect(0, 1), c = viewer.cellRect(1, 1);
        assertEquals(2 * a.width(), b.width());
        assertEquals(a.right, b.left);
        // p4 starts 30 minutes in, half of p1's 60, so its left edge sits half a p1 width to the
        // right of a.left.
        assertEquals(a.left + a.width() / 2, c.left);
        assertEquals(a.bottom, c.top);
        // Column -1 is the channel column to the left of the programmes; the tap test clicks a
        // channel through it.
        assertTrue(viewer.cellRect(0, -1).right <= a.left);
        viewer.selectChannel(1, false);
        // Drawing onto a bitmap only checks that painting with a selection in place does not
        // throw.
        viewer.draw(new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dpadMovesTheSelectionKeepingTheTime() {
        // With true, the selection is reported, which gives the first event "sel A 1".
        viewer.selectChannel(0, true);
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        // Down from p2 (60 to 180) selects B's p4, which overlaps p2's time. A second Down on the
        // last row is refused and sends no event.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        // Left from column 0 is not consumed. The two refused keys leave five selections in all.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(Arrays.asList("sel A 1", "sel A 2", "sel B 4", "sel A 2", "sel A 1"), events);
    }

    @Test
    public void enterClicksLongPressLongClicksAndTapsClick() {
        // Passing false selects B's first programme without an event, so the list starts with the
        // clicks.
        viewer.selectChannel(1, false);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        viewer.dispatchKeyEvent(down);
        // A repeat carrying FLAG_LONG_PRESS turns the held ENTER into a long click. The up that
        // follows adds no second click, because the list has one entry for it.
        viewer.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1, KeyEvent.FLAG_LONG_PRESS));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Rect b = viewer.cellRect(0, 1);
        // Tapping p2's cell first selects it ("sel A 2") and then clicks it.
        tap(b.left + 5, b.centerY());
        // x = 5 falls in the channel column of row 1, which gives onChannelClicked for B at
        // position 1.
        tap(5, viewer.cellRect(1, -1).centerY());
        assertEquals(Arrays.asList("click 1,0 B 3", "long 1,0 B 3", "sel A 2", "click 0,1 A 2", "channel 1 B"), events);
    }

    @Test
    public void dataAfterTheLayoutOpensTheGridAtNow() {
        // This viewer is laid out before any data arrives, the reverse of the order in setUp.
        EPGViewer late = new EPGViewer(RuntimeEnvironment.getApplication());
        late.layout(0, 0, 1000, 500);
        // p5 ran from 150 to 40 minutes before base; p6 runs from 40 minutes before to 180 after,
        // 220 minutes in all.
        late.setDataProvider(new EpgDataProvider(Collections.singletonList(new ChannelItem(12, "C", null, Arrays.asList(program(5, -150, -40), program(6, -40, 180))))));
        Rect onAir = late.cellRect(0, 1);
        // The grid's left edge is now's half hour, 40 minutes into the programme on air.
        assertEquals(late.cellRect(0, -1).right, onAir.left + onAir.width() * 40 / 220, 2);
    }

    @Test
    public void aNewProviderIsReadAndMinusOneClearsTheSelection() {
        viewer.selectChannel(1, false);
        ChannelItem c = new ChannelItem(12, "C", "logo", Collections.singletonList(program(5, 0, 90)));
        // The provider is swapped while B is selected. The first Down afterwards is consumed and
        // selects C's only programme, and the second finds no row below.
        viewer.setDataProvider(new EpgDataProvider(Collections.singletonList(c)));
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN));
        // refresh adds no event of its own, as the expected list shows.
        viewer.refresh();
        // -1 clears the selection and reports both arguments as null, recorded as "sel null null".
        viewer.selectChannel(-1, true);
        assertEquals(Arrays.asList("sel C 5", "sel null null"), events);
    }
}
