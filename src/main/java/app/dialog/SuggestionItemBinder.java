package app.dialog;

import android.view.View;

import databinding.SuggestionItemBinding;

/**
 * Binds a suggestion row. A click submits that suggestion through onSearch, like a typed query,
 * and then calls dismissAllowingStateLoss.
 */
final class SuggestionItemBinder extends ma.m_2 implements la.q_2 {
    final SearchDialog searchDialog;

    SuggestionItemBinder(SearchDialog searchDialog) {
        super(3);
        this.searchDialog = searchDialog;
    }

    /**
     * onSearch is read at click time. When it is null, submission is skipped but dismissAllowingStateLoss still runs.
     */
    private static final void onItemClicked(SearchDialog dialog, String data, View it) {
        la.l_2 onSearch = SearchDialog.getOnSearch(dialog);
        if (onSearch != null) {
            onSearch.invoke(data);
        }
        dialog.dismissAllowingStateLoss();
    }

    public void bind(SuggestionItemBinding itemBinding, int i, final String data) {
        ma.l_2.f(itemBinding, "$this$$receiver");
        ma.l_2.f(data, "data");
        itemBinding.txtSuggestion.setText(data);
        itemBinding.itemLayout.setOnClickListener(it -> onItemClicked(searchDialog, data, it));
    }

    @Override
    public Object c(Object suggestionItemBinding, Object integer, Object string) {
        bind((SuggestionItemBinding) suggestionItemBinding, ((Number) integer).intValue(), (String) string);
        return aa.t_2.a;
    }

}
