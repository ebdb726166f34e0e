/*
 * Binds one season row. It sets the heading, adds spacing, gives the inner list a horizontal
 * layout and attaches that season's cached episode adapter from the dialog. Because adapters are
 * cached per season, a reused row only swaps in another adapter, and episode lists already
 * submitted stay as they were.
 */
package app.episodes;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.macsltq2.ltq.R;
import com.topper865.ltq.view.FRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import app.databinding.ItemSeasonBinding;
import app.util.EpisodeSpacing;

final class SeasonBinder extends Lambda implements Function3 {
    final EpisodeListDialog this$0;

    public final void bind(ItemSeasonBinding $this$$receiver, int position, int season) {
        $this$$receiver.seasonTitle.setText("Season " + season);
        FRecyclerView setupBinding = $this$$receiver.seasonEpisodes;
        EpisodeListDialog dialog = this.this$0;
        setupBinding.setRecycledViewPool(setupBinding.getRecycledViewPool());
        // The _3sdp dimension is converted to pixels and becomes the gap between episode cards.
        int spacingInPixels = setupBinding.getResources().getDimensionPixelSize(R.dimen._3sdp);
        // Rows are reused, so decorations from an earlier bind are still attached when this runs.
        int itemDecorationCount = setupBinding.getItemDecorationCount();

        for (int i = 0; i < itemDecorationCount; ++i) {
            setupBinding.removeItemDecorationAt(i);
        }

        setupBinding.addItemDecoration(new EpisodeSpacing(spacingInPixels, 0, 2, null));
        // Orientation 0 is horizontal, so a season's episodes scroll sideways inside the vertical
        // season list.
        setupBinding.setLayoutManager(new LinearLayoutManager(setupBinding.getContext(), 0, false));
        // The dialog creates the adapter here if updateAdapters has not already made it.
        setupBinding.setAdapter(EpisodeListDialog.access$getEpisodeAdapter(dialog, season));
    }

    @Override
    public Object invoke(Object binding, Object position, Object season) {
        bind((ItemSeasonBinding) binding, ((Number) position).intValue(), ((Number) season).intValue());
        return Unit.INSTANCE;
    }

    SeasonBinder(EpisodeListDialog dialog) {
        super(3);
        this.this$0 = dialog;
    }
}
