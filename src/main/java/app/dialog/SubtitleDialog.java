/*
 * Full-screen list of subtitle tracks in which tapping a row reports that track and closes the
 * dialog. Factory.create stores the track list, the player's current track, that track's language
 * and the onSelected callback. onViewCreated gives the RecyclerView a lazily built GenericAdapter
 * whose rows come from SubtitleItemInflater and are filled by SubtitleItemBinder. populateList
 * passes the tracks to the adapter and, after layout, focuses the rows whose language equals
 * selectedLanguage. The binder reads selectedLanguage to highlight a row and writes it on a tap
 * through the static accessors.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

import model.TrackItem;
import app.ui.adapter.GenericAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import player.MediaPlayerController;

import app.databinding.SubtitleBinding;

public final class SubtitleDialog extends BaseFullScreenDialog {

  /**
   * Static entry point for building dialogs; the marker argument is ignored.
   */
  public static final Factory Companion = new Factory(null);

  /**
   * Built on the first getAdapter() call, in onViewCreated, and reused after that.
   */
  private final Lazy adapterLazy;

  /**
   * "disable" holds only for an instance built through the no-argument constructor; create
   * overwrites it, with null when no track is given.
   */
  private String selectedLanguage = "disable";

  /**
   * Elements are cast to TrackItem in populateList, so the list must hold only TrackItem values.
   */
  private List tracks;

  private MediaPlayerController selectedTrack;

  private SubtitleBinding binding;

  /**
   * Receives the tapped TrackItem.
   */
  private Function1 onSelected;

  public static final class Factory {

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public final SubtitleDialog create(@NotNull final List subtitleTrackInfoList,
        @Nullable final MediaPlayerController selectedTrack,
        @NotNull final Function1 subTitleSelected) {
      Intrinsics.checkNotNullParameter(subtitleTrackInfoList, "subtitleTrackInfoList");
      Intrinsics.checkNotNullParameter(subTitleSelected, "subTitleSelected");
      SubtitleDialog dialog = new SubtitleDialog();
      dialog.onSelected = subTitleSelected;
      // The language of the player's selected subtitle track.
      dialog.selectedLanguage = selectedTrack != null ? selectedTrack.getLanguage(true)
        : null;
      dialog.tracks = subtitleTrackInfoList;
      dialog.selectedTrack = selectedTrack;

      return dialog;
    }

    private Factory() {
    }
  }

  public SubtitleDialog() {
    super();
    this.adapterLazy = LazyKt.lazy((Function0) (new Function0() {
      @NotNull
      public final GenericAdapter invoke() {
        GenericAdapter adapter = new GenericAdapter(SubtitleItemInflater.INSTANCE,
          new SubtitleItemBinder(SubtitleDialog.this));
        return adapter;
      }
    }));
  }

  /**
   * These static accessors let SubtitleItemBinder, a separate class, read and write the dialog's
   * private state.
   */
  public static final void setOnSelected(SubtitleDialog dialog, Function1 onSelected) {
    dialog.onSelected = onSelected;
  }

  public static final void setTracks(SubtitleDialog dialog, List tracks) {
    dialog.tracks = tracks;
  }

  public static final String getSelectedLanguage(SubtitleDialog dialog) {
    return dialog.selectedLanguage;
  }

  public static final Function1 getOnSelected(SubtitleDialog dialog) {
    return dialog.onSelected;
  }

  public static final void setSelectedTrack(SubtitleDialog dialog, MediaPlayerController selectedTrack) {
    dialog.selectedTrack = selectedTrack;
  }

  public static final void setSelectedLanguage(SubtitleDialog dialog, String selectedLanguage) {
    dialog.selectedLanguage = selectedLanguage;
  }

  @NotNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    SubtitleBinding inflated = SubtitleBinding.inflate(inflater, container, false);
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
    this.binding = inflated;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    return (View) inflated.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    SubtitleBinding current = this.binding;
    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    SubtitleBinding views = current;
    RecyclerView recyclerView = views.list;
    // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager stacks
    // them vertically by default.
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    recyclerView.setAdapter(this.getAdapter());
    // Runs after the adapter is attached and the binding is set, both of which populateList needs.
    this.populateList();
  }

  private final void populateList() {
    List currentTracks = this.tracks;
    // With null tracks the adapter keeps whatever items it had; otherwise every row is redrawn,
    // because the whole list is replaced.
    if (currentTracks != null) {
      this.getAdapter().setItems(currentTracks);
      this.getAdapter().notifyDataSetChanged();
    }

    SubtitleBinding views = this.binding;
    if (views == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }

    final RecyclerView recyclerView = views.list;
    // Focus the row of the selected track once the list has been laid out
    recyclerView.post(new Runnable() {

      public final void run() {
        // Reads the tracks field when the runnable runs, not when it was posted.
        Iterable items = (Iterable) tracks;
        if (items != null) {
          int index = 0;
          // Example: tracks with languages en, fr, en and selectedLanguage "en" request focus on
          // row 0 and then row 2, so row 2 ends up focused; rows without a laid-out holder are
          // skipped because findViewHolderForAdapterPosition returns null for them.
          for (Object item : items) {
            TrackItem track = (TrackItem) item;
            if (Intrinsics.areEqual(track.getLanguage(), selectedLanguage)) {
              RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
              if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                  itemView.requestFocus();
                }
              }
            }
            index++;
          }
        }
      }
    });
  }

  /**
   * Same adapter instance on every call.
   */
  private final GenericAdapter getAdapter() {
    return (GenericAdapter) this.adapterLazy.getValue();
  }

  @NotNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Cancelling needs no extra handling
    dialog.setOnCancelListener(dialogInterface -> { });
    return dialog;
  }
}
