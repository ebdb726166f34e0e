/*
 * Shows a full-screen dialog with Subtitle and Audio tabs above a view pager of track pages for
 * one media player. onViewCreated adds the two tabs and builds a PlayerPagerAdapter from the child
 * fragment manager, the dialog's lifecycle and a callback. That callback dismisses the dialog as
 * soon as any page reports a chosen track. A tab listener then moves the pager to the page at the
 * selected tab's position.
 */
package app.home;


import app.ui.adapter.PlayerPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import databinding.TrackTabsBinding;

import app.dialog.BaseFullScreenDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.TrackItem;

import player.MediaPlayerController;

public final class TrackTabsFragment extends BaseFullScreenDialog {
   private final MediaPlayerController mediaPlayer;
   private TrackTabsBinding binding;
   /**
    * Tab positions are used directly as pager page indices, so this order has to match the order
    * of pages in the pager adapter.
    */
   private final String[] tabTitles;

   public TrackTabsFragment(MediaPlayerController mediaPlayer) {
      super();
      Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
      this.mediaPlayer = mediaPlayer;
      this.tabTitles = new String[]{"Subtitle", "Audio"};
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      TrackTabsBinding inflated = TrackTabsBinding.inflate(inflater, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
      this.binding = inflated;
      if (inflated == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         inflated = null;
      }

      FrameLayout root = inflated.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      TrackTabsBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         viewBinding = null;
      }

      TabLayout tabLayout = viewBinding.tabLayout;
      tabLayout.addTab(tabLayout.newTab().setText(this.tabTitles[0]));
      tabLayout = viewBinding.tabLayout;
      tabLayout.addTab(tabLayout.newTab().setText(this.tabTitles[1]));
      // The child fragment manager is used because the pages are nested inside this dialog and
      // must follow its lifecycle.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
      MediaPlayerController player = this.mediaPlayer;
      androidx.lifecycle.Lifecycle lifecycle = this.getLifecycle();
      Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");

      // Closes this dialog once a track has been picked on one of the pages.
      final class DismissOnTrackSelected extends Lambda implements Function1 {
         DismissOnTrackSelected() {
            super(1);
         }

         public final void onTrackSelected(TrackItem track) {
            Intrinsics.checkNotNullParameter(track, "it");
            // dismissAllowingStateLoss lets the dismiss go through even after the dialog's state
            // has been saved, where a plain dismiss would throw.
            TrackTabsFragment.this.dismissAllowingStateLoss();
         }

         @Override
         public Object invoke(Object track) {
            onTrackSelected((TrackItem)track);
            return Unit.INSTANCE;
         }
      }

      DismissOnTrackSelected onTrackSelected = new DismissOnTrackSelected();
      PlayerPagerAdapter pagerAdapter = new PlayerPagerAdapter(fragmentManager, player, lifecycle, onTrackSelected);
      viewBinding.viewPager.setAdapter(pagerAdapter);
      viewBinding.tabLayout.addOnTabSelectedListener(new TrackTabsFragment.TabSelectionListener(viewBinding));
   }

   public static final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
      final TrackTabsBinding binding;

      TabSelectionListener(TrackTabsBinding binding) {
         this.binding = binding;
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
         Intrinsics.checkNotNullParameter(tab, "tab");
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
         Intrinsics.checkNotNullParameter(tab, "tab");
         // The tab position maps straight to the pager index, so tapping Audio at position 1 shows
         // page 1.
         this.binding.viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
         Intrinsics.checkNotNullParameter(tab, "tab");
      }
   }
}
