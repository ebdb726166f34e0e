/*
 * Hosts every screen in the window's content view. It stores any account passed in the launch
 * Intent, makes sure a profile is chosen, shows the menu screen on a fresh start and swaps later
 * screens in through showFragment, putting each one on the back stack. Key events and back presses
 * go first to the fragment on top, and for the menu screen back goes first to the screen inside
 * it. Only what these do not consume reaches the default handling. Helpers let fragments pop the
 * stack, show a message, switch the background and share one Caster.
 */
package com.topper865.ltq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.home.BaseTrackFragment;
import app.home.HomeMenuFragment;
import app.home.MenuFragment;

import base.BaseFragment;

import com.macsltq2.ltq.R;
import com.mradzinski.caster.Caster;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Profile;

import kotlin.Pair;

/**
 * The start: keeps the account (from the launch Intent's "url", "username" and "password" extras
 * when given), shows the menu screen and routes keys and back to the fragment on top.
 */
public class HomeActivity extends AppCompatActivity {
    private Caster caster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any AppPreferences accessor below, because it gives the preferences
        // their storage.
        AppPreferences.init(this);
        Intent intent = getIntent();
        // The three extras are stored together whenever url is present, replacing the saved
        // account.
        if (intent.hasExtra("url")) {
            AppPreferences.INSTANCE.setPanelUrl(intent.getStringExtra("url"));
            AppPreferences.INSTANCE.setUsername(intent.getStringExtra("username"));
            AppPreferences.INSTANCE.setPassword(intent.getStringExtra("password"));
        }
        // Favourites and playback positions are kept per profile; the account's own is the default.
        if (AppPreferences.INSTANCE.getCurrentProfile() == null) {
            // The profile key is the username, read after any account from the Intent has been
            // stored.
            AppPreferences.INSTANCE.setCurrentProfile(new Profile(AppPreferences.INSTANCE.getUsername()));
        }
        // Back at the menu screen from a screen laid over it, the screen inside it shows again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // currentFragment gives null when the top fragment is not a BaseTrackFragment, and
            // then nothing is called.
            BaseTrackFragment fragment = currentFragment();
            BaseFragment child = fragment instanceof MenuFragment ? ((MenuFragment) fragment).getCurrentFragment() : null;
            if (child != null) {
                child.onVisible();
            }
        });
        // A recreated activity gets its fragments back, so the menu screen is added only on a
        // fresh start; replacing it again would throw away the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeMenuFragment()).commit();
        }
    }

    /**
     * Every screen is placed in the content view with replace, so the fragment found there is the
     * one on top.
     */
    private BaseTrackFragment currentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof BaseTrackFragment ? (BaseTrackFragment) fragment : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseTrackFragment fragment = currentFragment();
        // The fragment answers first, and only a key it does not handle reaches the activity's
        // default handling; the same holds for key-up and long press below.
        return (fragment != null && fragment.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseTrackFragment fragment = currentFragment();
        return (fragment != null && fragment.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        BaseTrackFragment fragment = currentFragment();
        return (fragment != null && fragment.onKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
    }

    /** Back goes first to the screen shown inside the menu screen, then to the fragment on top. */
    @Override
    public void onBackPressed() {
        BaseTrackFragment fragment = currentFragment();
        if (fragment instanceof MenuFragment) {
            BaseFragment child = ((MenuFragment) fragment).getCurrentFragment();
            if (child != null && child.consumeBack()) {
                return;
            }
        }
        // With no tracked fragment, or one that does not consume back, the default handling pops
        // the back stack or finishes the activity.
        if (fragment == null || !fragment.consumeBack()) {
            super.onBackPressed();
        }
    }

    public void navigateBack() {
        onBackPressed();
    }

    /**
     * Each pair is a shared view and its transition name for the move to the new screen, and an
     * empty array gives a plain replace. The new screen goes on the back stack, so back returns to
     * the screen it replaced.
     */
    public void showFragment(BaseTrackFragment fragment, Pair[] sharedElements) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Pair element : sharedElements) {
            transaction.addSharedElement((View) element.getFirst(), (String) element.getSecond());
        }
        transaction.replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /** The window background shows behind the menus and is switched off while a screen covers it. */
    public void setBackgroundActive(boolean active) {
        getWindow().getDecorView().setBackgroundResource(active ? R.color.background : android.R.color.black);
    }

    public void onMenuOpened() {
        setBackgroundActive(true);
    }

    /**
     * Created on the first request and then reused for as long as the activity lives, so every
     * screen gets the same instance.
     */
    public Caster getCaster() {
        if (caster == null) {
            caster = new Caster();
        }
        return caster;
    }
}
