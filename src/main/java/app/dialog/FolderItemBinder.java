/*
 * Binds one folder row of the folder picker's list. It shows the folder name, highlights the row
 * equal to the picker's current folder, and makes a tap move the picker to that folder.
 * GenericAdapter calls it through invoke with the row binding, position and File. The current
 * folder and the picker binding are read and written through FolderPickerDialog's static
 * accessors, so this binder and the dialog share that state.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

import databinding.FolderItemBinding;
import databinding.FolderPickerBinding;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FolderItemBinder extends Lambda implements Function3 {
    final FolderPickerDialog picker;

    FolderItemBinder(FolderPickerDialog picker) {
        super(3);
        this.picker = picker;
    }

    /**
     * The listing is not re-read here. The same rows are redrawn, so the highlight moves to the
     * tapped folder. Listing that folder's own children is left to the dialog's reloadFolder.
     */
    private static final void onItemClicked(FolderPickerDialog dialog, File data, View it) {
        FolderPickerDialog.setCurrentDir(dialog, data);
        FolderPickerBinding binding = FolderPickerDialog.getBinding(dialog);

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        RecyclerView.Adapter f = binding.recyclerView.getAdapter();

        if (f != null) {
            f.notifyDataSetChanged();
        }
    }

    public void bind(FolderItemBinding itemBinding, int i, File data) {
        Intrinsics.checkNotNullParameter(itemBinding, "$this$$receiver");
        Intrinsics.checkNotNullParameter(data, "data");
        itemBinding.txtName.setText(data.getName());
        final View every = itemBinding.itemLayout;
        FolderPickerDialog picker = this.picker;
        File currentDir = FolderPickerDialog.getCurrentDir(picker);
        String absolutePath = currentDir == null ? null : currentDir.getAbsolutePath();
        // Paths are compared as absolute strings, so a null currentDir never matches any row.
        boolean areEqual = Intrinsics.areEqual(absolutePath, data.getAbsolutePath());
        if (areEqual) {
            TypedValue typedValue = new TypedValue();

            Context context = every.getContext();
            Resources.Theme theme = (context == null ? null : context.getTheme());

            if (theme != null) {
                // If the theme is missing or lacks the attribute, typedValue.data stays at its
                // default 0, which setBackgroundColor treats as fully transparent.
                theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            }

            every.setBackgroundColor(typedValue.data);
        } else {
            every.setBackgroundResource(R.drawable.spinner_bg);
        }

        every.setOnClickListener(it -> onItemClicked(picker, data, it));
    }

    @Override
    public Object invoke(Object folderItemBinding, Object integer, Object file) {
        bind((FolderItemBinding) folderItemBinding, ((Number) integer).intValue(), (File) file);
        return Unit.INSTANCE;
    }

}
