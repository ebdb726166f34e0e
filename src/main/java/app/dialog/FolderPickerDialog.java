/*
 * Full-screen folder chooser that lists the subfolders of a current folder. The user can step into
 * a folder or up to its parent, and the chosen path is stored in AppPreferences. currentDir starts
 * from the saved folder path, or from DeviceIdProvider's default path when none is saved. It is
 * changed by row taps in FolderItemBinder and by the up button, and reloadFolder re-reads the
 * listing and the path label. Instances come from the factory, which sets the onSelected callback
 * before the dialog is shown. That callback receives Unit.INSTANCE rather than the folder, so
 * callers read the result back from AppPreferences.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.GenericAdapter;

import com.topper865.core.common.AppPreferences;

import databinding.FolderPickerBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import util.DeviceIdProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FolderPickerDialog extends BaseFullScreenDialog {
    public final static FolderPickerFactory factory = new FolderPickerFactory();
    private FolderPickerBinding binding;
    /**
     * The folder being browsed. It becomes null after going up from a folder that has no parent,
     * because getParentFile then returns null.
     */
    private File currentDir;
    /**
     * Set only by the factory and may be null. Every invocation checks it first and passes
     * Unit.INSTANCE.
     */
    private Function1 onSelected;
    /**
     * Built on first access with the shared row inflater and a binder that reads and writes this
     * dialog's currentDir.
     */
    private final Lazy adapter = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return new GenericAdapter(FolderItemInflater.INSTANCE, new FolderItemBinder(FolderPickerDialog.this));
        }
    });

    public final static class FolderPickerFactory {
        private FolderPickerFactory(){}
        public FolderPickerDialog create(Function1 onSelected) {
            FolderPickerDialog dialog = new FolderPickerDialog();
            dialog.onSelected = onSelected;
            return dialog;
        }
    }

    // Accessors used by FolderItemBinder.
    public static FolderPickerBinding getBinding(FolderPickerDialog folderPicker) {
        return folderPicker.binding;
    }

    public static File getCurrentDir(FolderPickerDialog folderPicker) {
        return folderPicker.currentDir;
    }

    public static void setCurrentDir(FolderPickerDialog folderPicker, File currentDir) {
        folderPicker.currentDir = currentDir;
    }

    private GenericAdapter getAdapter() {
        return (GenericAdapter) adapter.getValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FolderPickerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Runs from the cancel listener set in onCreateDialog. The callback gets Unit.INSTANCE, never the
     * folder; only onSelectClicked writes the folder to AppPreferences.
     */
    private static void onDismissed(FolderPickerDialog folderPicker, DialogInterface dialogInterface) {
        boolean isCallbackSet = folderPicker.onSelected != null;
        if (isCallbackSet) {
            folderPicker.onSelected.invoke(Unit.INSTANCE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String savedPath = AppPreferences.INSTANCE.getFolderPath();
        // Each time the view is created, browsing restarts from the saved folder, not from any
        // earlier currentDir.
        currentDir = new File(savedPath == null ? DeviceIdProvider.INSTANCE.getDefaultPath() : savedPath);
        FolderPickerBinding binding = this.binding;
        FolderPickerDialog instance = this;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(instance.getContext()));
        binding.recyclerView.setAdapter(getAdapter());
        // Must follow setAdapter and the currentDir assignment, because reloadFolder fills this
        // adapter and labels the path from currentDir.
        reloadFolder();
        binding.btnCancel.setOnClickListener((View it) -> FolderPickerDialog.onCancelClicked(instance, it));
        binding.btnUp.setOnClickListener((View it) -> FolderPickerDialog.onUpClicked(instance, it));
        binding.btnSelect.setOnClickListener((View it) -> FolderPickerDialog.onSelectClicked(instance, it));
        binding.btnClose.setOnClickListener((View it) -> FolderPickerDialog.onCloseClicked(instance, it));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        FolderPickerDialog instance = this;
        dialog.setOnCancelListener(((DialogInterface.OnCancelListener) (DialogInterface dialogInterface) -> FolderPickerDialog.onDismissed(instance, dialogInterface)));
        return dialog;
    }

    private static void onCloseClicked(FolderPickerDialog folderPicker, View view) {
        // Closes without saving a path or invoking onSelected.
        folderPicker.dismissAllowingStateLoss();
    }

    private static void onSelectClicked(FolderPickerDialog folderPicker, View view) {
        // Stores currentDir's path as given, not its absolute form. A null currentDir stores null.
        AppPreferences.INSTANCE.setFolderPath(folderPicker.currentDir == null ? null : folderPicker.currentDir.getPath());
        boolean isCallbackSet = folderPicker.onSelected != null;
        if (isCallbackSet) {
            folderPicker.onSelected.invoke(Unit.INSTANCE);
        }
        // onSelected runs before dismiss, while the dialog is still showing.
        folderPicker.dismiss();
    }

    private static void onUpClicked(FolderPickerDialog folderPicker, View view) {
        File dir = folderPicker.currentDir;
        // Going up from a folder with no parent, such as "/", leaves currentDir null. The next
        // reloadFolder then lists the saved or default folder while the path label shows no text.
        folderPicker.currentDir = dir != null ? dir.getParentFile() : null;
        folderPicker.reloadFolder();
    }

    /**
     * Leaves the dialog open and currentDir unchanged; it only re-reads the listing.
     */
    private static void onCancelClicked(FolderPickerDialog folderPicker, View view) {
        folderPicker.reloadFolder();
    }

    // Lists the subfolders of the current folder, or of the saved folder when none is set.
    private void reloadFolder() {
        File dir;
        if (this.currentDir == null) {
            String dirPath = AppPreferences.INSTANCE.getFolderPath();

            if (dirPath == null) {
                dirPath = DeviceIdProvider.INSTANCE.getDefaultPath();
            }

            dir = new File(dirPath);
        } else {
            dir = new File(this.currentDir.getPath());
        }
        File d = dir;
        // listFiles returns null when the path is not a readable directory, and that null becomes
        // an empty list below.
        File[] folders = d.listFiles((it) -> it.isDirectory());
        List<File> files = folders == null ? new ArrayList() : ArraysKt.toList(folders);

        getAdapter().setItems(files);
        getAdapter().notifyDataSetChanged();
        FolderPickerBinding FolderPickerBinding = this.binding;
        String path = this.currentDir == null ? null : this.currentDir.getPath();
        FolderPickerBinding.txtPath.setText(path);
    }
}
