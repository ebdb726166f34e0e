/*
 * Shows a full-screen dialog of a series' episodes, grouped by season: a vertical list of season
 * rows, each with its own horizontal list of episode cards. The season-to-episodes map set by
 * Companion.create drives everything. updateAdapters sorts the season numbers into the outer
 * adapter and pushes each season's list into a per-season adapter cached in episodeAdapters.
 * SeasonBinder later attaches that cached adapter when a season row is bound. A card click hands
 * the season's list and the episode's index to the EpisodeListener and closes the dialog, while a
 * long press opens a popup menu of further actions.
 */
package app.episodes;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.data.WatchHistory;
import app.dialog.BaseFullScreenDialog;
import app.player.ExternalPlayerApp;
import app.ui.adapter.GenericAdapter;
import util.AppActions;
import util.DeviceIdProvider;
import util.PasswordManager;
import app.databinding.DialogEpisodesBinding;
import app.databinding.ItemEpisodeBinding;

import com.macsltq2.ltq.R;
import com.topper865.core.data.Episode;
import com.topper865.core.data.Series;
import com.topper865.core.data.ServerInfo;
import com.topper865.core.data.UserInfo;
import com.topper865.core.data.VodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EpisodeListDialog extends BaseFullScreenDialog {
    public static final Companion Companion = new Companion(null);

    private DialogEpisodesBinding binding;
    private Series series;
    /**
     * Keys are season numbers, read through Number.intValue, and values are that season's episode
     * lists in play order. Companion.create replaces this empty default with the caller's map by
     * reference, so the caller's later changes to it show on the next updateAdapters.
     */
    private Map episodesBySeason = new HashMap();
    private EpisodeListener episodeListener;
    /**
     * Holds one GenericAdapter per season number, filled on demand by getEpisodeAdapter. A season
     * row that is rebound while scrolling therefore gets the same adapter and the list already
     * submitted to it.
     */
    private final Map episodeAdapters = new HashMap();
    /**
     * User and server info are read from AppPreferences the first time a card computes its watch
     * progress, then kept for the dialog's lifetime.
     */
    private final Lazy userInfo$delegate = LazyKt.lazy(UserInfoProvider.INSTANCE);

    private final Lazy serverInfo$delegate = LazyKt.lazy(ServerInfoProvider.INSTANCE);

    private final Lazy helper$delegate;

    private final Lazy seasonsAdapter$delegate;

    /**
     * Returns the cached adapter for this season, building and storing one on the first request.
     * Both updateAdapters and SeasonBinder call it, so whichever runs first creates the entry.
     */
    private final GenericAdapter getEpisodeAdapter(final int season) {
        if (!this.episodeAdapters.containsKey(season)) {
            // Binds one episode card: title, poster, watch progress and its click handlers
            final class EpisodeBinder extends Lambda implements Function3 {
                EpisodeBinder() {
                    super(3);
                }

                private void onCardFocusChanged(View view, boolean hasFocus) {
                    Function3 focusScaler = AppActions.getFocusScaler();
                    focusScaler.invoke(view, hasFocus, 1.05F);
                }

                /**
                 * The season is found by comparing each key with the episode's own season number,
                 * not the row's season. An unmatched season falls back to an empty list, and
                 * indexOf then yields -1. Example: season 2 holds [e1, e2, e3]; clicking e2 calls
                 * onPlay(list, 1). dismissAllowingStateLoss lets the dialog close even after its
                 * state has been saved.
                 */
                private void onCardClicked(EpisodeListDialog dialog, Episode data, View view) {
                    Map.Entry seasonEntry = null;
                    Iterator iterator = EpisodeListDialog.access$getEpisodesBySeason(dialog).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (((Number) entry.getKey()).intValue() == data.getSeason()) {
                            seasonEntry = entry;
                            break;
                        }
                    }
                    List episodes;
                    if (seasonEntry == null || (episodes = (List) seasonEntry.getValue()) == null) {
                        episodes = new ArrayList();
                    }
                    EpisodeListener listener = EpisodeListDialog.access$getEpisodeListener(dialog);
                    if (listener != null) {
                        listener.onPlay(episodes, episodes.indexOf(data));
                    }
                    dialog.dismissAllowingStateLoss();
                }

                /**
                 * Returning true consumes the long press, so the click handler does not also start
                 * playback.
                 */
                private boolean onCardLongClicked(EpisodeListDialog dialog, int cardSeason, Episode data, View view) {
                    EpisodeListDialog.access$showEpisodeMenu(dialog, cardSeason, data, view);
                    return true;
                }

                @Override
                public Object invoke(Object binding, Object position, Object data) {
                    bind((ItemEpisodeBinding) binding, ((Number) position).intValue(), (Episode) data);
                    return Unit.INSTANCE;
                }

                public final void bind(ItemEpisodeBinding $this$$receiver, int position, Episode data) {
                    TextView title = $this$$receiver.episodeTitle;
                    // An episode number of 0 or below hides the title instead of showing "Episode
                    // 0".
                    if (data.getEpisodeNum() > 0) {
                        title.setText("Episode " + data.getEpisodeNum());
                        AppActions.show(title);
                    } else {
                        AppActions.hide(title);
                    }
                    ImageView poster = $this$$receiver.episodePoster;
                    RequestManager requestManager = Glide.with(poster);
                    VodInfo info = data.getInfo();
                    // With no VodInfo the model is null, and Glide shows the poster drawable set
                    // as placeholder and error image.
                    requestManager.load(info != null ? info.getMovieImage() : null)
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster))
                            .into(poster);
                    View card = $this$$receiver.episodeCard;
                    EpisodeListDialog dialog = EpisodeListDialog.this;
                    // The row's season is captured here, so the long-press menu looks episodes up
                    // under the key of the row that was pressed.
                    int cardSeason = season;
                    card.setOnFocusChangeListener((view, hasFocus) -> onCardFocusChanged(view, hasFocus));
                    card.setOnClickListener(view -> onCardClicked(dialog, data, view));
                    card.setOnLongClickListener(view -> onCardLongClicked(dialog, cardSeason, data, view));
                    ProgressBar progress = $this$$receiver.watchProgress;
                    EpisodeListDialog owner = EpisodeListDialog.this;
                    // The stream URL built from user and server info keys the watch history. The
                    // value is read back through getProgress below, so the bar has already clamped
                    // it to its own range.
                    progress.setProgress(WatchHistory.INSTANCE.progressOf(data.channelUrl(
                            EpisodeListDialog.access$getUserInfo(owner), EpisodeListDialog.access$getServerInfo(owner))));
                    // Above 95 shows the watched icon (0 is VISIBLE, 8 is GONE). From 1 to 95 the
                    // bar is shown instead; otherwise it stays hidden, also on a reused card.
                    $this$$receiver.watchProgress.setVisibility(8);
                    if (progress.getProgress() > 95) {
                        $this$$receiver.watchedIcon.setVisibility(0);
                    } else {
                        $this$$receiver.watchedIcon.setVisibility(8);
                        if (progress.getProgress() > 0) {
                            $this$$receiver.watchProgress.setProgress(progress.getProgress());
                            $this$$receiver.watchProgress.setVisibility(0);
                        }
                    }
                }
            }
            // The binder is an inner class, so each adapter keeps a reference to this dialog and
            // to its season.
            GenericAdapter adapter = new GenericAdapter(EpisodeViewHolderFactory.INSTANCE, new EpisodeBinder());
            this.episodeAdapters.put(season, adapter);
        }

        return (GenericAdapter)this.episodeAdapters.get(season);
    }

    private final GenericAdapter getSeasonsAdapter() {
        return (GenericAdapter)this.seasonsAdapter$delegate.getValue();
    }

    private final ServerInfo getServerInfo() {
        return (ServerInfo)this.serverInfo$delegate.getValue();
    }

    private final UserInfo getUserInfo() {
        return (UserInfo)this.userInfo$delegate.getValue();
    }

    private final void showEpisodeMenu(final int season, final Episode episode, View anchor) {
        // 17 is Gravity.CENTER, which aligns the popup to the centre of the pressed card.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this.getContext(), R.style.AppTheme_PopupMenu), anchor, 17);
        // Ids 1 to 4 are the fixed actions and 5 is the "Open With" submenu; the click listener
        // below switches on these ids.
        popup.getMenu().add(0, 1, 0, "Watch Now");
        popup.getMenu().add(0, 2, 0, "Cast Screen");
        popup.getMenu().add(0, 3, 0, "Download Episode");
        popup.getMenu().add(0, 4, 0, "Download Season");
        Menu playerMenu = popup.getMenu().addSubMenu(0, 5, 1, "Open With");
        Context context = this.getContext();
        // Without a context the player list stays null, so the submenu is left empty.
        List externalPlayers = context != null ? AppActions.getExternalPlayers(context) : null;
        if (externalPlayers != null) {
            int i = 0;

            // External player item ids start at 6, after the fixed menu entries
            for (Iterator iterator = externalPlayers.iterator(); iterator.hasNext(); ++i) {
                ExternalPlayerApp player = (ExternalPlayerApp) iterator.next();
                // Example: the third player (i = 2) gets id 8, and the default branch maps it back
                // with 8 - 6 = 2.
                int itemId = i + 6;
                playerMenu.add(1, itemId, 0, player.getName());
            }
        }

        final List players = externalPlayers;
        popup.setOnMenuItemClickListener(item -> {
            EpisodeListener listener;
            switch (item.getItemId()) {
                case 1: {
                    // Looks the list up by the menu's season key. A missing season plays an empty
                    // list with index -1.
                    List episodes = (List) EpisodeListDialog.this.episodesBySeason.get(season);
                    if (episodes == null) {
                        episodes = new ArrayList();
                    }

                    listener = EpisodeListDialog.this.episodeListener;
                    if (listener != null) {
                        listener.onPlay(episodes, episodes.indexOf(episode));
                    }
                    break;
                }
                case 2:
                    listener = EpisodeListDialog.this.episodeListener;
                    if (listener != null) {
                        listener.onCast(episode);
                    }
                    break;
                case 3:
                    Toast.makeText(EpisodeListDialog.this.getContext(), DeviceIdProvider.INSTANCE.getDefaultPath(), Toast.LENGTH_LONG).show();
                    break;
                case 4: {
                    List seasonEpisodes = (List) EpisodeListDialog.this.episodesBySeason.get(season);
                    if (seasonEpisodes != null) {
                        Iterator iterator = seasonEpisodes.iterator();

                        while (iterator.hasNext()) {
                            Episode it = (Episode) iterator.next();
                            Toast.makeText(EpisodeListDialog.this.getContext(), DeviceIdProvider.INSTANCE.getDefaultPath(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                // Every id that is not 1 to 4 ends up here. When no player sits at the computed
                // index, getOrNull returns null and the listener receives a null player.
                default: {
                    int index = item.getItemId() - 6;
                    ExternalPlayerApp player = players != null ? (ExternalPlayerApp) CollectionsKt.getOrNull(players, index) : null;

                    listener = EpisodeListDialog.this.episodeListener;
                    if (listener != null) {
                        listener.onOpenWith(episode, player);
                    }
                }
            }

            return false;
        });
        popup.show();
    }

    /**
     * Season keys are sorted ascending, for example {3, 1, 2} becomes [1, 2, 3]. Every season's
     * adapter is created and filled before the outer list is submitted, so a row bound afterwards
     * finds its episodes already in place.
     */
    private final void updateAdapters() {
        List seasons = CollectionsKt.sortedWith(this.episodesBySeason.keySet(), new IntComparator());
        Iterator iterator = this.episodesBySeason.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Called only for its side effect of creating the cache entry that is read on the next
            // line.
            this.getEpisodeAdapter(((Number) entry.getKey()).intValue());
            GenericAdapter adapter = (GenericAdapter) this.episodeAdapters.get(entry.getKey());
            if (adapter != null) {
                adapter.submitList((List) entry.getValue());
            }

            adapter = (GenericAdapter) this.episodeAdapters.get(entry.getKey());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        this.getSeasonsAdapter().submitList(seasons);
        this.getSeasonsAdapter().notifyDataSetChanged();
    }

    // Static accessors used by the adapter binders
    public static final GenericAdapter access$getEpisodeAdapter(EpisodeListDialog dialog, int season) {
        return dialog.getEpisodeAdapter(season);
    }

    public static final EpisodeListener access$getEpisodeListener(EpisodeListDialog dialog) {
        return dialog.episodeListener;
    }

    public static final Map access$getEpisodesBySeason(EpisodeListDialog dialog) {
        return dialog.episodesBySeason;
    }

    public static final ServerInfo access$getServerInfo(EpisodeListDialog dialog) {
        return dialog.getServerInfo();
    }

    public static final UserInfo access$getUserInfo(EpisodeListDialog dialog) {
        return dialog.getUserInfo();
    }

    public static final void access$setEpisodeListener(EpisodeListDialog dialog, EpisodeListener episodeListener) {
        dialog.episodeListener = episodeListener;
    }

    public static final void access$setEpisodesBySeason(EpisodeListDialog dialog, Map episodesBySeason) {
        dialog.episodesBySeason = episodesBySeason;
    }

    public static final void access$setSeries(EpisodeListDialog dialog, Series series) {
        dialog.series = series;
    }

    public static final void access$showEpisodeMenu(EpisodeListDialog dialog, int season, Episode episode, View anchor) {
        dialog.showEpisodeMenu(season, episode, anchor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogEpisodesBinding inflated = DialogEpisodesBinding.inflate(inflater, container, false);
        this.binding = inflated;
        return inflated.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView episodeList = this.binding.episodeList;
        // Orientation 1 is vertical, so season rows stack top to bottom. The LinearSnapHelper
        // attached below settles the nearest row after a fling.
        episodeList.setLayoutManager(new LinearLayoutManager(episodeList.getContext(), 1, false));
        episodeList.setHasFixedSize(true);
        episodeList.setAdapter(this.getSeasonsAdapter());
        new LinearSnapHelper().attachToRecyclerView(episodeList);
        // Runs here because the binding and the adapters both exist by this point.
        this.updateAdapters();
    }

    @Override
    public int getTheme() {
        return R.style.Theme_AppCompat_NoActionBar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is centred, given a mostly opaque black background and stretched to match
            // its parent (-1) in both directions.
            window.getAttributes().gravity = 17;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bb000000")));
            window.setLayout(-1, -1);
        }

        return dialog;
    }

    /**
     * Both delegates are lazy, so getContext() is first called when a value is first read, not during
     * construction.
     */
    public EpisodeListDialog() {
        final class PasswordManagerInitializer extends Lambda implements Function0 {
            PasswordManagerInitializer() {
                super(0);
            }

            @Override
            public final PasswordManager invoke() {
                Context ctx = EpisodeListDialog.this.getContext();
                return new PasswordManager(ctx);
            }
        }
        this.helper$delegate = LazyKt.lazy(new PasswordManagerInitializer());

        // The seasons adapter is built on first read and receives this dialog, so SeasonBinder can
        // fetch the per-season adapters.
        final class SeasonsAdapterInitializer extends Lambda implements Function0 {
            SeasonsAdapterInitializer() {
                super(0);
            }

            @Override
            public final GenericAdapter invoke() {
                return new GenericAdapter(SeasonViewHolderFactory.INSTANCE, new SeasonBinder(EpisodeListDialog.this));
            }
        }
        this.seasonsAdapter$delegate = LazyKt.lazy(new SeasonsAdapterInitializer());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The values are stored only in fields, not in the arguments Bundle. A dialog built with
         * the plain constructor starts with an empty map and no listener.
         */
        public final EpisodeListDialog create(Series series, Map data, EpisodeListener episodeListener) {
            EpisodeListDialog dialog = new EpisodeListDialog();
            dialog.series = series;
            dialog.episodesBySeason = data;
            dialog.episodeListener = episodeListener;
            return dialog;
        }

        private Companion() {
        }
    }

    /**
     * onPlay receives a season's whole list and a start index that can be -1. onOpenWith's player
     * can be null.
     */
    public interface EpisodeListener {
        void onPlay(List episodes, int index);

        void onCast(Episode episode);

        void onOpenWith(Episode episode, ExternalPlayerApp player);
    }
}
