package app.dialog;

import android.view.View;

import databinding.SuggestionItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Binds a suggestion row. A click submits that suggestion through onSearch, like a typed query,
 * and then calls dismissAllowingStateLoss.
 */
final class SuggestionItemBinder extends Lambda implements Function3 {
    final SearchDialog searchDialog;

    SuggestionItemBinder(SearchDialog searchDialog) {
        super(3);
        this.searchDialog = searchDialog;
    }

    /**
     * onSearch is read at click time. When it is null, submission is skipped but dismissAllowingStateLoss still runs.
     */
    private static final void onItemClicked(SearchDialog dialog, String data, View it) {
        Function1 onSearch = SearchDialog.getOnSearch(dialog);
        if (onSearch != null) {
            onSearch.invoke(data);
        }
        dialog.dismissAllowingStateLoss();
    }

    public void bind(SuggestionItemBinding itemBinding, int i, final String data) {
        Intrinsics.checkNotNullParameter(itemBinding, "$this$$receiver");
        Intrinsics.checkNotNullParameter(data, "data");
        itemBinding.txtSuggestion.setText(data);
        itemBinding.itemLayout.setOnClickListener(it -> onItemClicked(searchDialog, data, it));
    }

    @Override
    public Object invoke(Object suggestionItemBinding, Object integer, Object string) {
        bind((SuggestionItemBinding) suggestionItemBinding, ((Number) integer).intValue(), (String) string);
        return Unit.INSTANCE;
    }

}
