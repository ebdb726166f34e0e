/*
 * Fills one subtitle row from a TrackItem with the label text, a highlight when its language
 * equals the dialog's selectedLanguage, and a click handler. It is the Function3 that
 * SubtitleDialog hands to GenericAdapter, and invoke casts the binding, position and item before
 * calling bindItem. A tap stores the track's language in the dialog, passes the track to
 * onSelected and dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import com.macsltq2.ltq.R;

import model.TrackItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.databinding.FolderItemBinding;

final class SubtitleItemBinder extends Lambda implements Function3 {
  /**
   * The owning dialog, whose state is reached only through its static accessors.
   */
  final SubtitleDialog subtitleDialog;

  public final void bindItem(@NotNull final FolderItemBinding itemBinding, int position,
      @NotNull final TrackItem data) {

    TextView labelView = itemBinding.label;
    labelView.setText(data.getLabel());
    View itemView = itemBinding.itemLayout;
    if (Intrinsics.areEqual(SubtitleDialog.getSelectedLanguage(this.subtitleDialog),
      data.getLanguage())) {
      // Highlight the selected track with the theme's primary colour
      TypedValue typedValue = new TypedValue();
      Context context = itemView.getContext();
      // Without a theme, typedValue.data keeps its default 0, so the row is given colour 0, which
      // is transparent.
      Resources.Theme theme = context != null ? context.getTheme() : null;
      if (theme != null) {
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
      }

      itemView.setBackgroundColor(typedValue.data);
    } else {
      // Non-matching rows get the default background again, since a recycled row view may still
      // carry an earlier highlight.
      itemView.setBackgroundResource(R.drawable.spinner_bg);
    }

    final SubtitleDialog dialog = this.subtitleDialog;
    // The listener is replaced on each bind, so it always captures the data of the track now shown
    // in the row.
    itemView.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        // The language is stored before onSelected runs and before dismiss(), so a rebind after the tap
        // highlights the new selection.
        SubtitleDialog.setSelectedLanguage(dialog, data.getLanguage());
        Function1 callback = SubtitleDialog.getOnSelected(dialog);
        if (callback != null) {
          callback.invoke(data);
        }
        dialog.dismiss();
      }
    });
  }

  @Override
  public Object invoke(Object itemBinding, Object position, Object data) {
    // The position is unboxed but not used by bindItem.
    bindItem((FolderItemBinding) itemBinding, ((Number) position).intValue(), (TrackItem) data);
    return Unit.INSTANCE;
  }

  SubtitleItemBinder(SubtitleDialog subtitleDialog) {
    // Declares an arity of 3, matching invoke.
    super(3);
    this.subtitleDialog = subtitleDialog;
  }
}
