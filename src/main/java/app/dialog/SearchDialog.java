/*
 * Full-screen search overlay drawn on a translucent backdrop. The user types a query and submits
 * it with the keyboard's search action, or taps a suggestion row. Either way the text goes to the
 * onSearch callback and the dialog closes. Each text change is passed to the onSuggestionSelected
 * listener, and the caller can send strings back through setSuggestions. Those strings refill the
 * RecyclerView through a lazily created GenericAdapter. The factory sets onSearch before the
 * dialog is shown.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.GenericAdapter;

import com.macsltq2.ltq.R;

import databinding.SearchDialogBinding;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchDialog extends BaseFullScreenDialog {
    public static final SearchDialogFactory factory = new SearchDialogFactory();
    private SearchDialogBinding binding;
    /**
     * Receives the submitted query. It is read by onEditorAction and, through getOnSearch, by the
     * suggestion row binder.
     */
    private Function1 onSearch;
    /**
     * Called with the full current text on every change, or with "" when the text is null. It is
     * read at each change, so setting it after the view is created still works.
     */
    private Function1 onSuggestionSelected;
    /**
     * Created on first access with the shared suggestion row inflater and a binder that calls back
     * into this dialog.
     */
    private final Lazy adapter = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return new GenericAdapter(SuggestionItemInflater.INSTANCE, new SuggestionItemBinder(SearchDialog.this));
        }
    });

    public final static class SearchDialogFactory {
        private SearchDialogFactory(){}
        public SearchDialog create(Function1 onSearch) {
            SearchDialog searchDialog = new SearchDialog();
            searchDialog.onSearch = onSearch;
            return searchDialog;
        }
    }

    // Accessor used by SuggestionItemBinder.
    public static Function1 getOnSearch(SearchDialog searchDialog) {
        return searchDialog.onSearch;
    }

    private final GenericAdapter getAdapter() {
        return (GenericAdapter) this.adapter.getValue();
    }

    /**
     * Overrides getTheme with a theme that has no action bar.
     */
    @Override
    public int getTheme() {
        return R.style.Theme_AppCompat_NoActionBar;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,    @Nullable Bundle savedInstanceState) {
        SearchDialogBinding binding = SearchDialogBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window!=null) {
            window.getAttributes().gravity = Gravity.CENTER;
            // Color.parseColor reads this string as ARGB, so the full-window backdrop is a partly
            // transparent black behind the centred content.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bb000000")));
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            window.setLayout(-1, -1);
        }
        return dialog;
    }

    /**
     * Handles only the IME search action: it submits the field text, closes the dialog and returns
     * true to consume the event. Any other action returns false, so its default handling still
     * runs.
     */
    private static boolean onEditorAction(SearchDialog searchDialog, SearchDialogBinding binding, TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchDialog.onSearch != null) {
                searchDialog.onSearch.invoke(String.valueOf(binding.edtSearch.getText()));
            }
            searchDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchDialogBinding binding = this.binding;
        SearchDialog searchDialog = this;
        binding.edtSearch.setOnEditorActionListener((TextView textView, int actionId, KeyEvent event) -> onEditorAction(searchDialog, binding, textView, actionId, event));
        binding.edtSearch.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Function1 suggestionListener = onSuggestionSelected;
                if (suggestionListener != null) {
                    String str = "";
                    if (s != null) {
                        String charSequence = s.toString();
                        str = charSequence;
                    }
                    suggestionListener.invoke(str);
                }
            }

            public void afterTextChanged(Editable s) { }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(searchDialog.getContext()));
        binding.recyclerView.setAdapter(getAdapter());
    }

    public void setOnSuggestionSelected(Function1 listener) {
        onSuggestionSelected = listener;
    }

    /**
     * Clears txtStatus to an empty string. The search field edtSearch keeps its text.
     */
    public void clearInput(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        SearchDialogBinding binding = this.binding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.txtStatus.setText("");
    }

    /**
     * Replaces the whole suggestion list, then calls notifyDataSetChanged() on the adapter.
     */
    public void setSuggestions(List<String> suggestions) {
        Intrinsics.checkNotNullParameter(suggestions, "suggestions");
        getAdapter().setItems(suggestions);
        getAdapter().notifyDataSetChanged();
    }

}
