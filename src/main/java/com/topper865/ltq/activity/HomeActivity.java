package com.topper865.ltq.activity;

import aa.k_2;

import androidx.fragment.app.FragmentActivity;

import app.home.BaseTrackFragment;

/** Placeholder with the members BaseTrackFragment calls: filled by issue 7. */
public class HomeActivity extends FragmentActivity {
    // filled by issue 7
    public void navigateBack() {
    }

    // filled by issue 7
    public void showFragment(BaseTrackFragment fragment, k_2[] sharedElements) {
    }

    // filled by issue 7
    public void showMessage(String message) {
    }
}
