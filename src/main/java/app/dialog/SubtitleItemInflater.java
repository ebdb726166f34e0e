/*
 * Creates the view binding for each subtitle row: as the Function2 given to GenericAdapter, invoke
 * casts the parent and view type and inflates FolderItemBinding. It holds no state, so one shared
 * INSTANCE is used.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.databinding.FolderItemBinding;

final class SubtitleItemInflater extends Lambda implements Function2 {
  public static final SubtitleItemInflater INSTANCE;

  public final FolderItemBinding inflateItem(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The viewType is ignored, so every row gets the same layout; false leaves attaching the row
    // to the RecyclerView.
    return FolderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
  }

  @Override
  public Object invoke(Object parent, Object viewType) {
    return inflateItem((ViewGroup) parent, ((Number) viewType).intValue());
  }

  static {
    SubtitleItemInflater instance = new SubtitleItemInflater();
    INSTANCE = instance;
  }

  SubtitleItemInflater() {
    super(2);
  }
}
