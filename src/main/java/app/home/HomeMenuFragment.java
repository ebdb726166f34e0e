/*
 * Runs the main menu screen. The first time its view is made, it fetches the account from the
 * stored panel, fills ContentRepository and lists the live categories as menus. Choosing a menu
 * shows that category's guide, reusing a guide screen that is already showing. The toolbar opens
 * search, a settings popup and a reload.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.content.ContentRepository;
import app.dialog.ChangePasswordDialog;
import app.dialog.FolderPickerDialog;
import app.dialog.FormatPickerDialog;
import app.dialog.PasswordDialog;
import app.dialog.ProgressDialog;
import app.dialog.SearchDialog;
import app.epg.EpgFragment;

import base.BaseFragment;

import category.ui.CategoryFragment;

import com.macsltq2.ltq.R;
import com.topper865.api.XApi;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Category;
import com.topper865.core.data.Menu;
import com.topper865.core.epg.EpgService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The menu screen: the live categories as menus, each showing its TV guide. */
public class HomeMenuFragment extends MenuFragment {
    /**
     * Holds the running load. Disposing it with the view keeps its callbacks, which call
     * requireContext and showFragment, from running on a fragment without a view.
     */
    private Disposable loading;
    /**
     * Set only by a successful load, so after an error the next view made loads again.
     */
    private boolean loaded;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setBtn1Icon(R.drawable.ic_search, true);
        setBtn2Icon(R.drawable.ic_settings, true);
        setBtn3Icon(R.drawable.ic_reload, true);
        // The catalogue is loaded once; a view made again (back from the player) shows the stored one.
        if (loaded) {
            showSubscription(AppPreferences.INSTANCE.getUserInfo());
        } else {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void reload() {
        // Each call shows its own progress dialog, which is closed on success and on error alike.
        ProgressDialog progress = new ProgressDialog();
        progress.setMessage("Loading channels...");
        progress.show(getChildFragmentManager(), "progress");
        // The client is built from the stored panel URL and credentials at call time, so changed
        // settings take effect on the next reload.
        XApi api = XApi.create(AppPreferences.INSTANCE.getPanelUrl(), AppPreferences.INSTANCE.getUsername(),
                AppPreferences.INSTANCE.getPassword());
        // Account info is stored before the catalogue is loaded. The chain completes only when the
        // single from getCachedApiSingle emits. The work runs on the io scheduler and the result
        // arrives on the main thread.
        loading = api.getAccount()
                .flatMap(account -> {
                    AppPreferences.INSTANCE.setUserInfo(account.userInfo);
                    AppPreferences.INSTANCE.setServerInfo(account.serverInfo);
                    ContentRepository.INSTANCE.loadFromApi(api);
                    return ContentRepository.INSTANCE.getCachedApiSingle();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the fragment's state has been saved.
                    progress.dismissAllowingStateLoss();
                    loaded = true;
                    showSubscription(AppPreferences.INSTANCE.getUserInfo());
                    showMenus();
                    // The guide is imported again once it is a day old.
                    if (System.currentTimeMillis() - AppPreferences.INSTANCE.getEpgLastUpdated() > TimeUnit.DAYS.toMillis(1)) {
                        // For example, a last import 25 hours ago gives 90,000,000 ms, which is
                        // above the 86,400,000 ms of a day.
                        requireContext().startService(new Intent(requireContext(), EpgService.class));
                    }
                }, error -> {
                    progress.dismissAllowingStateLoss();
                    // String.valueOf turns a missing message into the text null instead of
                    // failing.
                    showFragment(ErrorFragment.Companion.newInstance("Could not load the channels", String.valueOf(((Throwable) error).getMessage())));
                });
    }

    private void showMenus() {
        List<Menu> menus = new ArrayList<>();
        // Each live category becomes a menu whose id is the category id, so that id later selects
        // the guide's category.
        for (Object item : ContentRepository.INSTANCE.getLiveCategories(true, true, true, true)) {
            Category category = (Category) item;
            menus.add(new Menu(category.getCategoryId(), category.getCategoryName()));
        }
        setMenus(menus);
        // Shows the guide of the selected menu: All at the start, the same one after a reload.
        reselectCurrentMenu();
    }

    private void showGuide(int category) {
        BaseFragment current = getCurrentFragment();
        // A guide that is already showing gets the new category through forwardArgs under the key
        // category, rather than being replaced.
        if (current instanceof EpgFragment) {
            Bundle args = new Bundle();
            args.putInt("category", category);
            forwardArgs(args);
        } else {
            showFragment(EpgFragment.EpgFragmentFactory.newInstance(category));
        }
    }

    @Override
    public void onMenuSelected(Menu menu, int menuId) {
        showGuide(menu.getId());
    }

    @Override
    public void onMenuClick(Menu menu, View v) {
        // A click also marks the menu as selected, which onMenuSelected does not do.
        setSelectedMenuId(menu.getId());
        showGuide(menu.getId());
    }

    @Override
    public void onBtn1Click(View btn) {
        // The submitted keyword goes to the current screen under the key keyword. The Kotlin
        // callbacks must return Unit.INSTANCE.
        SearchDialog dialog = SearchDialog.factory.create(keyword -> {
            Bundle args = new Bundle();
            args.putString("keyword", (String) keyword);
            forwardArgs(args);
            return Unit.INSTANCE;
        });
        dialog.setOnSuggestionSelected(text -> {
            // Each call refills the suggestions with live names from searchLiveNames for the given
            // text.
            dialog.setSuggestions(ContentRepository.INSTANCE.searchLiveNames((String) text, 10));
            return Unit.INSTANCE;
        });
        dialog.show(getChildFragmentManager(), "search");
    }

    @Override
    public void onBtn2Click(View btn) {
        PopupMenu popup = new PopupMenu(requireContext(), btn);
        // Item ids 1 to 4 drive the switch below. Any id other than 1 to 3 falls to the default
        // branch, which is Lock categories.
        popup.getMenu().add(0, 1, 1, "Change password");
        popup.getMenu().add(0, 2, 2, "Stream format");
        popup.getMenu().add(0, 3, 3, "Recording folder");
        popup.getMenu().add(0, 4, 4, "Lock categories");
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    new ChangePasswordDialog().show(getChildFragmentManager(), "password");
                    break;
                case 2:
                    FormatPickerDialog.Companion.create(format -> Unit.INSTANCE).show(getChildFragmentManager(), "format");
                    break;
                case 3:
                    FolderPickerDialog.factory.create(folder -> Unit.INSTANCE).show(getChildFragmentManager(), "folder");
                    break;
                default:
                    // CategoryFragment opens only after the password dialog calls back.
                    PasswordDialog.Companion.create(ok -> {
                        showFragment(CategoryFragment.Companion.newInstance(CategoryFragment.Companion.getMODE_DEFAULT()));
                        return Unit.INSTANCE;
                    }).show(getChildFragmentManager(), "lock");
            }
            return true;
        });
        popup.show();
    }

    @Override
    public void onBtn3Click(View btn) {
        // Reloads even when loaded is already true, and the menus are rebuilt once the reload
        // succeeds.
        reload();
    }
}
