/*
 * Robolectric tests that show each dialog fragment in a bare FragmentActivity with the app theme,
 * drive its views by id and check callbacks, stored preferences and dismissal. The callbacks are
 * references to record, so calls holds what the dialogs passed back, in order. The helpers idle
 * the main looper after every show and click because fragment transactions such as showing and
 * dismissing run as posted main-looper work. The YouTube video dialog is driven through the player
 * library's JavaScript bridge on its WebView.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GenericAdapter;

import com.macsltq2.ltq.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.topper865.api.model.NewsItem;
import com.topper865.core.common.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import model.NotificationModel;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import util.PasswordManager;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private FragmentActivity activity;
    private final List<Object> calls = new ArrayList<>();

    /** A callback that records what it is given. */
    private Object record(Object value) {
        calls.add(value);
        // Returns Unit so the method reference fits the Kotlin function-type callbacks the dialogs
        // take.
        return Unit.INSTANCE;
    }

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the activity and the dialogs inflate their layouts with
        // it.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        // AppPreferences is initialised here because the tests both set and read it.
        AppPreferences.init(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(activity.getSupportFragmentManager(), null);
        idle();
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(DialogFragment dialog, int id) {
        // Unchecked cast: the caller's variable type chooses V, so a wrong view type fails only at
        // that assignment.
        return (V) dialog.requireView().findViewById(id);
    }

    private static void click(DialogFragment dialog, int id) {
        find(dialog, id).performClick();
        idle();
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) find(dialog, id)).getText().toString();
    }

    /** The list's row at position, laid out so that it exists. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout; measuring and laying out at 800
        // by 1200 px binds enough rows for the positions the tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void passwordDialogRunsOnSuccessOnlyForTheRightPassword() {
        // The callback receives Unit, which is what calls then holds.
        PasswordDialog dialog = show(PasswordDialog.Companion.create(this::record));
        EditText input = find(dialog, R.id.passwordInput);
        input.setText("1234");
        click(dialog, R.id.submitButton);
        // A wrong password clears the field and sets an error, keeping the dialog open; the
        // default 0000 of PasswordManager succeeds.
        assertEquals("", input.getText().toString());
        assertEquals("Please enter valid password", input.getError().toString());
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isAdded());

        input.setText("0000");
        click(dialog, R.id.submitButton);
        assertEquals(Arrays.asList(Unit.INSTANCE), calls);
        assertFalse(dialog.isAdded());

        PasswordDialog cancelled = show(PasswordDialog.Companion.create(this::record));
        // Cancel dismisses without calling back, so calls stays at one.
        click(cancelled, R.id.cancelButton);
        assertFalse(cancelled.isAdded());
        assertEquals(1, calls.size());
    }

    @Test
    public void changePasswordChecksEachFieldInTurnThenUpdates() {
        ChangePasswordDialog dialog = show(new ChangePasswordDialog());
        EditText old = find(dialog, R.id.edtOldPassword);
        EditText next = find(dialog, R.id.edtNewPassword);
        EditText confirm = find(dialog, R.id.edtConfirmPassword);

        // Fields are checked in order, old then new then confirm, and a new password of spaces
        // only counts as empty, so each submit reports the first field that fails.
        click(dialog, R.id.btnSubmit);
        assertEquals("Please enter old password", old.getError().toString());
        old.setText("1111");
        next.setText("  ");
        click(dialog, R.id.btnSubmit);
        assertEquals("Please enter new password", next.getError().toString());
        next.setText("4321");
        click(dialog, R.id.btnSubmit);
        assertEquals("Please confirm new password", confirm.getError().toString());
        confirm.setText("9999");
        // The old password is checked before the match, so with both wrong the old one is
        // reported.
        click(dialog, R.id.btnSubmit);
        assertEquals("Invalid Old Password", latestInfo());
        old.setText("0000");
        click(dialog, R.id.btnSubmit);
        assertEquals("Password doesn't match", latestInfo());
        // A new PasswordManager reads the same preferences file, so it sees whatever the dialog
        // stored.
        PasswordManager manager = new PasswordManager(activity);
        assertTrue(manager.checkPassword("0000"));

        confirm.setText("4321");
        click(dialog, R.id.btnSubmit);
        assertEquals("Password Updated", latestInfo());
        assertTrue(manager.checkPassword("4321"));
        assertFalse(manager.checkPassword("0000"));
        assertTrue(manager.isEnabled());
        // Success shows an info dialog but leaves this dialog open.
        assertTrue(dialog.isAdded());
    }

    private static String latestInfo() {
        // Each info dialog is read and dismissed before the next submit shows another.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        String message = shadowOf(info).getMessage().toString();
        info.dismiss();
        return message;
    }

    @Test
    public void formatPickerChecksTheStoredFormatAndApplyStoresTheChoice() {
        AppPreferences.INSTANCE.setStreamFormat("m3u8");
        FormatPickerDialog dialog = show(FormatPickerDialog.Companion.create(this::record));
        RadioGroup group = find(dialog, R.id.formatGroup);
        // m3u8 maps to the rbHls button and ts to rbTs.
        assertEquals(R.id.rbHls, group.getCheckedRadioButtonId());
        group.check(R.id.rbTs);
        // tsButton closes the dialog and calls back but does not store the checked ts, so the
        // format stays m3u8.
        click(dialog, R.id.tsButton);
        assertFalse(dialog.isAdded());
        assertEquals("m3u8", new PasswordManager(activity).getFormat());

        dialog = show(FormatPickerDialog.Companion.create(this::record));
        ((RadioGroup) find(dialog, R.id.formatGroup)).check(R.id.rbTs);
        click(dialog, R.id.applyButton);
        assertEquals("ts", AppPreferences.INSTANCE.getStreamFormat());
        assertEquals(2, calls.size());

        // A null callback is accepted; the picker opens on the stored ts and apply still stores
        // the choice.
        dialog = show(FormatPickerDialog.Companion.create(null));
        group = find(dialog, R.id.formatGroup);
        assertEquals(R.id.rbTs, group.getCheckedRadioButtonId());
        group.check(R.id.rbHls);
        click(dialog, R.id.applyButton);
        assertEquals("m3u8", AppPreferences.INSTANCE.getStreamFormat());
    }

    @Test
    public void folderPickerListsSubfoldersGoesUpAndStoresTheSelectedFolder() throws Exception {
        FolderPickerDialog dialog = show(FolderPickerDialog.factory.create(null));
        // With no folder path set in this test, the picker starts at the external storage root.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), text(dialog, R.id.txtPath));
        click(dialog, R.id.btnClose);

        File root = tmp.newFolder("recordings");
        File news = new File(root, "news");
        // Two folders and a file: only the folders are listed, in no fixed order, hence the set
        // comparison and indexOf.
        assertTrue(news.mkdir() && new File(root, "films").mkdir() && new File(root, "notes.txt").createNewFile());
        AppPreferences.INSTANCE.setFolderPath(root.getPath());
        dialog = show(FolderPickerDialog.factory.create(this::record));
        RecyclerView list = find(dialog, R.id.recyclerView);
        assertEquals(root.getPath(), text(dialog, R.id.txtPath));
        List<?> folders = ((GenericAdapter) list.getAdapter()).getCurrentList();
        assertEquals(new HashSet<>(Arrays.asList(news, new File(root, "films"))), new HashSet<>(folders));

        // Clicking the news row and then btnSelect stores news as the folder path, calls back once
        // and closes the dialog.
        row(list, folders.indexOf(news)).performClick();
        click(dialog, R.id.btnSelect);
        assertEquals(news.getPath(), AppPreferences.INSTANCE.getFolderPath());
        assertEquals(1, calls.size());
        assertFalse(dialog.isAdded());

        dialog = show(FolderPickerDialog.factory.create(null));
        // A reopened picker starts at the stored path, and btnUp moves to its parent.
        assertEquals(news.getPath(), text(dialog, R.id.txtPath));
        click(dialog, R.id.btnUp);
        assertEquals(root.getPath(), text(dialog, R.id.txtPath));
        list = find(dialog, R.id.recyclerView);
        // The new list is diffed in the background before the adapter shows it.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchReportsTypingListsSuggestionsAndSubmits() {
        List<Object> typed = new ArrayList<>();
        SearchDialog dialog = SearchDialog.factory.create(this::record);
        // The listener stored as onSuggestionSelected receives the typed text, so setting ne
        // reports ne.
        dialog.setOnSuggestionSelected(text -> typed.add(text));
        show(dialog);
        ((EditText) find(dialog, R.id.edtSearch)).setText("ne");
        assertEquals(Arrays.asList("ne"), typed);

        // The list adapter applies new suggestions through posted work, so the looper is idled
        // before the rows are read.
        dialog.setSuggestions(Arrays.asList("news", "netflix"));
        idle();
        RecyclerView list = find(dialog, R.id.recyclerView);
        View second = row(list, 1);
        assertEquals("netflix", ((TextView) second.findViewById(R.id.txtSuggestion)).getText().toString());
        // Clicking a suggestion hands its text to the create callback and closes the dialog.
        second.performClick();
        idle();
        assertEquals(Arrays.asList("netflix"), calls);
        assertFalse(dialog.isAdded());

        dialog = show(SearchDialog.factory.create(this::record));
        EditText search = find(dialog, R.id.edtSearch);
        search.setText("sport");
        // IME_ACTION_DONE is ignored; only IME_ACTION_SEARCH submits the typed text and closes the
        // dialog.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(dialog.isAdded());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("netflix", "sport"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void progressShowsTheMessageSetBeforeAndAfterItsView() {
        ProgressDialog dialog = new ProgressDialog();
        // Set before show, the message is kept until the view exists; after that setMessage
        // changes the view directly.
        dialog.setMessage("Loading");
        show(dialog);
        assertEquals("Loading", text(dialog, R.id.message));
        dialog.setMessage("Signing in");
        assertEquals("Signing in", text(dialog, R.id.message));
    }

    @Test
    public void notificationShowsTitleAndMessageThroughItsFactoryManager() {
        // The factory is bound to a FragmentManager, so its dialogs show without being given one.
        NotificationDialog.NotificationDialogFactory factory = new NotificationDialog.NotificationDialogFactory(activity.getSupportFragmentManager());
        NotificationDialog dialog = factory.create(new NotificationModel("Maintenance", "Back at six"));
        dialog.show();
        idle();
        assertEquals("Maintenance", text(dialog, R.id.title));
        assertEquals("Back at six", text(dialog, R.id.message));
        // A second one while the first is on screen shows its own text
        NotificationDialog second = factory.create(new NotificationModel("Update", "Restart"));
        second.show();
        idle();
        assertEquals("Update", text(second, R.id.title));
        // A dialog built without the factory has no manager, and show throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new NotificationDialog().show());
    }

    @Test
    public void newsDetailRendersHtmlAndLabelsOrHidesItsButton() {
        NewsItem offer = new NewsItem("Offer", "<b>Half</b> price", "https://example.com/offer", "Announcement");
        NewsDetailDialog dialog = show(NewsDetailDialog.factory.create(offer, this::record));
        assertEquals("Offer", text(dialog, R.id.txtTitle));
        // The description is rendered as HTML, so the b tags disappear; trim drops any trailing
        // whitespace the conversion adds.
        assertEquals("Half price", text(dialog, R.id.txtDescription).trim());
        // An Announcement with a link labels the button VISIT LINK, and a click passes the item to
        // the callback.
        assertEquals("VISIT LINK", text(dialog, R.id.btnWatchNow));
        click(dialog, R.id.btnWatchNow);
        assertEquals(Arrays.asList(offer), calls);
        assertFalse(dialog.isAdded());

        // A Video item labels the button Watch now, while a blank link hides it.
        dialog = show(NewsDetailDialog.factory.create(new NewsItem("Trailer", "", "M7lc1UVf-VE", "Video"), null));
        assertEquals(View.VISIBLE, find(dialog, R.id.btnWatchNow).getVisibility());
        assertEquals("Watch now", text(dialog, R.id.btnWatchNow));
        dialog = show(NewsDetailDialog.factory.create(new NewsItem("Note", "", " ", "Announcement"), null));
        assertEquals(View.GONE, find(dialog, R.id.btnWatchNow).getVisibility());
    }

    /**
     * Depth-first search of the view tree for the first WebView, null when there is none; the
     * player view nests it below its root.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The player page's script bridge, after the page reported the IFrame API ready. */
    private YouTubePlayerBridge readyBridge(VideoDialog dialog) {
        // The player waits for the system's (on a device sticky) connectivity broadcast.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ShadowWebView web = shadowOf(webView(dialog.requireView()));
        // The player page is loaded as data under the YouTube base URL, and its script reports
        // back through the YouTubePlayerBridge interface, which the test calls directly in the
        // page's place.
        assertEquals("https://www.youtube.com", web.getLastLoadDataWithBaseURL().baseUrl);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) web.getJavascriptInterface("YouTubePlayerBridge");
        // Reports the IFrame API as loaded, which comes before the player can report ready.
        bridge.sendYouTubeIFrameAPIReady();
        idle();
        return bridge;
    }

    @Test
    public void videoLoadsItsIdWhenThePlayerIsReadyAndClosesWhenItEndsOrFails() {
        VideoDialog dialog = show(new VideoDialog("M7lc1UVf-VE", () -> record("dismissed")));
        YouTubePlayerBridge bridge = readyBridge(dialog);
        // Once the player is ready, the dialog loads its video id from 0.0 seconds through a
        // javascript: URL.
        bridge.sendReady();
        idle();
        assertEquals("javascript:loadVideo('M7lc1UVf-VE', 0.0)", shadowOf(webView(dialog.requireView())).getLastLoadedUrl());
        bridge.sendStateChange("PLAYING");
        idle();
        assertTrue(dialog.isAdded());
        // PLAYING leaves the dialog open; ENDED closes it and runs the dismiss callback once.
        bridge.sendStateChange("ENDED");
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(Arrays.asList("dismissed"), calls);

        dialog = show(new VideoDialog("none", () -> record("dismissed")));
        // An error report shows a toast, closes the dialog and again runs the dismiss callback.
        readyBridge(dialog).sendError("100");
        idle();
        assertEquals("There is an error playing this video", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
        assertEquals(2, calls.size());
    }
}
