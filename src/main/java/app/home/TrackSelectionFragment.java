/*
 * Lists a media player's audio or subtitle tracks as selectable rows, with a leading "Disable"
 * row, and applies the chosen track to the player. The constructor fixes the mode, the player and
 * a selection callback, and creates the adapter lazily. onViewCreated copies the player into
 * activePlayer, reads its current selection id, builds TrackItems with readable language names and
 * pushes them to the adapter. TrackBinder draws each row, highlights the one whose id equals
 * selectedId, and on click tells the player to switch or disable the track before invoking the
 * callback. The static accessors let the nested classes read the fragment's private state.
 */
package app.home;


import app.ui.adapter.GenericAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.macsltq2.ltq.R;

import databinding.TrackItemBinding;
import databinding.TrackSelectionBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.TrackItem;

import player.MediaPlayerController;
import player.MediaTrack;

public final class TrackSelectionFragment extends BaseFragment {
   private final boolean subtitleMode;
   private final MediaPlayerController currentPlayer;
   /**
    * Invoked with the clicked TrackItem after the player has been told to switch or disable the
    * track.
    */
   private final Function1 trackSelected;
   private final Lazy adapter$delegate;
   /**
    * Null until onViewCreated builds it. Once built, its first element is the disable row.
    */
   private List tracks;
   /**
    * Copied from currentPlayer in onViewCreated. Track loading and row clicks both go through this
    * field.
    */
   private MediaPlayerController activePlayer;
   /**
    * "disable" serves both as the id of the disable row and as the selection kept when the player
    * reports none.
    */
   private String selectedId;
   private TrackSelectionBinding binding;

   public TrackSelectionFragment(boolean subtitleMode, MediaPlayerController currentPlayer, Function1 trackSelected) {
      super();
      Intrinsics.checkNotNullParameter(currentPlayer, "currentPlayer");
      Intrinsics.checkNotNullParameter(trackSelected, "trackSelected");
      this.subtitleMode = subtitleMode;
      this.currentPlayer = currentPlayer;
      this.trackSelected = trackSelected;
      this.selectedId = "disable";

      final class AdapterFactory extends Lambda implements Function0 {
         AdapterFactory() {
            super(0);
         }

         @Override
         public final GenericAdapter invoke() {
            return new GenericAdapter(TrackViewHolderFactory.INSTANCE, new TrackBinder(TrackSelectionFragment.this));
         }
      }

      // The adapter is built on first use, pairing the shared view-holder factory with a binder
      // that reads this fragment's state.
      this.adapter$delegate = LazyKt.lazy(new AdapterFactory());
   }

   public static final MediaPlayerController getActivePlayer(TrackSelectionFragment fragment) {
      return fragment.activePlayer;
   }

   public static final String getSelectedId(TrackSelectionFragment fragment) {
      return fragment.selectedId;
   }

   public static final Function1 getOnTrackSelected(TrackSelectionFragment fragment) {
      return fragment.trackSelected;
   }

   public static final boolean isSubtitleMode(TrackSelectionFragment fragment) {
      return fragment.subtitleMode;
   }

   private final GenericAdapter getAdapter() {
      return (GenericAdapter)this.adapter$delegate.getValue();
   }

   /**
    * Gives the adapter the whole tracks list and redraws every row, then posts a focus pass.
    * onViewCreated calls this once per added track and once more at the end, so n tracks cause n +
    * 1 full refreshes.
    */
   private final void updateAdapter() {
      List items = this.tracks;
      if (items != null) {
         GenericAdapter adapter = this.getAdapter();
         adapter.setItems(items);
         adapter.notifyDataSetChanged();
      }

      TrackSelectionBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         viewBinding = null;
      }

      RecyclerView recyclerView = viewBinding.recyclerView;
      // Posting defers the focus pass until after the RecyclerView has laid out the new rows, so
      // that view holders exist for their positions.
      recyclerView.post(() -> scrollToSelected(this, recyclerView));
   }

   // Moves focus to the row of the currently selected track.
   private static final void scrollToSelected(TrackSelectionFragment fragment, RecyclerView recyclerView) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
      Iterable items = fragment.tracks;
      if (items != null) {
         int index = 0;

         for (Object item : items) {
            int next = index + 1;
            // index only goes negative after int overflow, which the Kotlin helper reports by
            // throwing.
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            // Each row whose id matches is asked to take focus. Rows without a bound holder, such
            // as those not currently laid out, are skipped, and nothing scrolls them into view.
            if (Intrinsics.areEqual(((TrackItem)item).getId(), fragment.selectedId)) {
               RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
               if (holder != null) {
                  View itemView = holder.itemView;
                  if (itemView != null) {
                     itemView.requestFocus();
                  }
               }
            }

            index = next;
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      TrackSelectionBinding inflated = TrackSelectionBinding.inflate(inflater, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
      this.binding = inflated;
      if (inflated == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         inflated = null;
      }

      ConstraintLayout root = inflated.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // activePlayer must be set before the track list and the selected id are read below.
      this.activePlayer = this.currentPlayer;
      TrackSelectionBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         viewBinding = null;
      }

      RecyclerView recyclerView = viewBinding.recyclerView;
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      recyclerView.setAdapter(this.getAdapter());
      Iterable availableTracks;
      // The mode chooses subtitle or audio tracks. A null player leaves availableTracks null, so
      // the list holds only the disable row.
      if (this.subtitleMode) {
         MediaPlayerController player = this.activePlayer;
         if (player != null) {
            availableTracks = player.getSubtitleTracks();
         } else {
            availableTracks = null;
         }
      } else {
         MediaPlayerController player = this.activePlayer;
         if (player != null) {
            availableTracks = player.getAudioTracks();
         } else {
            availableTracks = null;
         }
      }

      MediaPlayerController player = this.activePlayer;
      String selected;
      // The player's own selected id takes priority. When the player is null or reports null, the
      // earlier selectedId, initially "disable", is kept.
      if (player == null || (selected = player.getSelectedTrackId(this.subtitleMode)) == null) {
         selected = this.selectedId;
      }

      this.selectedId = selected;
      // A new list is made each time the view is created, so recreating the view rebuilds the rows
      // instead of appending to old ones.
      List items = this.tracks = new ArrayList();
      // The disable row is always at position 0, with the id that click handling treats as turning
      // the track off.
      TrackItem disableItem = new TrackItem();
      disableItem.setName("Disable");
      disableItem.setId("disable");
      items.add(disableItem);
      if (availableTracks != null) {
         int index = 0;

         for (Object element : availableTracks) {
            int next = index + 1;
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            MediaTrack track = (MediaTrack)element;
            TrackItem item = new TrackItem();
            // The ISO code list is fetched again for every track. The search below matches only
            // when the track's language string exactly equals one of these codes.
            String[] isoLanguages = Locale.getISOLanguages();
            Intrinsics.checkNotNullExpressionValue(isoLanguages, "getISOLanguages()");
            int languageCount = isoLanguages.length;
            int languageIndex = 0;
            String language;

            // Looks for an ISO language code equal to the track's language.
            while (true) {
               if (languageIndex >= languageCount) {
                  language = null;
                  break;
               }

               language = isoLanguages[languageIndex];
               if (Intrinsics.areEqual(language, track.getLanguage())) {
                  break;
               }

               ++languageIndex;
            }

            String displayLanguage;
            // On a match, the name shown is the Locale's display language in the default locale,
            // so a code of "de" shows as "German" under an English locale. Otherwise the track's
            // raw language string is used as the name.
            if (language == null || (displayLanguage = new Locale(language).getDisplayLanguage()) == null) {
               displayLanguage = track.getLanguage();
            }

            item.setName(displayLanguage);
            // This id is what selectedId and the player's select calls compare against.
            item.setId(track.getId());
            List currentTracks = this.tracks;
            if (currentTracks != null) {
               currentTracks.add(item);
            }

            this.updateAdapter();
            index = next;
         }
      }

      // This final refresh also covers the case with no tracks, where the loop above never calls
      // updateAdapter.
      this.updateAdapter();
   }

   static final class TrackViewHolderFactory extends Lambda implements Function2 {
      public static final TrackViewHolderFactory INSTANCE = new TrackViewHolderFactory();

      TrackViewHolderFactory() {
         super(2);
      }

      /**
       * The view type is ignored, because every row inflates the same track item layout.
       */
      public final TrackItemBinding createViewHolder(ViewGroup parent, int viewType) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         return TrackItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      }

      @Override
      public Object invoke(Object parent, Object viewType) {
         // Unboxes the generic Function2 arguments into the typed call.
         return this.createViewHolder((ViewGroup)parent, ((Number)viewType).intValue());
      }
   }

   static final class TrackBinder extends Lambda implements Function3 {
      final TrackSelectionFragment fragment;

      TrackBinder(TrackSelectionFragment fragment) {
         super(3);
         this.fragment = fragment;
      }

      /**
       * The disable row turns off subtitles or audio, depending on the mode, and any other row
       * selects its id on the player. The callback runs afterwards even when no player is set.
       */
      private static final void onTrackClicked(TrackSelectionFragment fragment, TrackItem data, View view) {
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         Intrinsics.checkNotNullParameter(data, "$data");
         if (TrackSelectionFragment.isSubtitleMode(fragment)) {
            if (Intrinsics.areEqual(data.getId(), "disable")) {
               MediaPlayerController player = TrackSelectionFragment.getActivePlayer(fragment);
               if (player != null) {
                  player.disableSubtitles();
               }
            } else {
               MediaPlayerController player = TrackSelectionFragment.getActivePlayer(fragment);
               if (player != null) {
                  player.selectSubtitleTrack(data.getId());
               }
            }
         } else if (Intrinsics.areEqual(data.getId(), "disable")) {
            MediaPlayerController player = TrackSelectionFragment.getActivePlayer(fragment);
            if (player != null) {
               player.disableAudio();
            }
         } else {
            MediaPlayerController player = TrackSelectionFragment.getActivePlayer(fragment);
            if (player != null) {
               player.selectAudioTrack(data.getId());
            }
         }

         TrackSelectionFragment.getOnTrackSelected(fragment).invoke(data);
      }

      // Highlights the selected track's row with the theme's primary color.
      public final void bind(TrackItemBinding itemBinding, int position, TrackItem data) {
         Intrinsics.checkNotNullParameter(itemBinding, "$this$$receiver");
         Intrinsics.checkNotNullParameter(data, "data");
         itemBinding.trackName.setText(data.getName());
         View itemView = itemBinding.itemContainer;
         TrackSelectionFragment owner = this.fragment;
         itemView.setFocusable(true);
         // Clicking a row never updates selectedId, so the highlight stays on the selection read
         // in onViewCreated.
         if (Intrinsics.areEqual(TrackSelectionFragment.getSelectedId(owner), data.getId())) {
            TypedValue typedValue = new TypedValue();
            Context context = itemView.getContext();
            if (context != null) {
               Resources.Theme theme = context.getTheme();
               if (theme != null) {
                  // If the context or theme is missing, typedValue.data keeps its default of 0,
                  // which is a fully transparent color.
                  theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
               }
            }

            itemView.setBackgroundColor(typedValue.data);
         } else {
            // Resetting the background here clears the primary color a recycled holder may still
            // carry from an earlier bind to the selected row.
            itemView.setBackgroundResource(R.drawable.item_selector);
         }

         // The lambda captures this row's data, so a recycled holder gets a new listener on every
         // bind.
         itemView.setOnClickListener(clicked -> onTrackClicked(owner, data, clicked));
      }

      @Override
      public Object invoke(Object itemBinding, Object position, Object data) {
         // Returns Unit to satisfy the Kotlin Function3 contract.
         this.bind((TrackItemBinding)itemBinding, ((Number)position).intValue(), (TrackItem)data);
         return Unit.INSTANCE;
      }
   }
}
