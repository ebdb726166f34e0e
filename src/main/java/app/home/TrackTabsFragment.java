package app.home;

import aa.t_2;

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

import ma.l_2;

import model.TrackItem;

import player.MediaPlayerController;

public final class TrackTabsFragment extends BaseFullScreenDialog {
   private final MediaPlayerController mediaPlayer;
   private TrackTabsBinding binding;
   private final String[] tabTitles;

   public TrackTabsFragment(MediaPlayerController mediaPlayer) {
      super();
      l_2.f(mediaPlayer, "mediaPlayer");
      this.mediaPlayer = mediaPlayer;
      // Tab positions go straight to the pager as page indexes, so this order has to match the
      // adapter's page order.
      this.tabTitles = new String[]{"Subtitle", "Audio"};
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      l_2.f(inflater, "inflater");
      TrackTabsBinding inflated = TrackTabsBinding.inflate(inflater, container, false);
      l_2.e(inflated, "inflate(inflater, container, false)");
      this.binding = inflated;
      if (inflated == null) {
         l_2.s("binding");
         inflated = null;
      }

      FrameLayout root = inflated.getRoot();
      l_2.e(root, "binding.root");
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      l_2.f(view, "view");
      super.onViewCreated(view, savedInstanceState);
      TrackTabsBinding viewBinding = this.binding;
      if (viewBinding == null) {
         l_2.s("binding");
         viewBinding = null;
      }

      TabLayout tabLayout = viewBinding.tabLayout;
      tabLayout.addTab(tabLayout.newTab().setText(this.tabTitles[0]));
      tabLayout = viewBinding.tabLayout;
      tabLayout.addTab(tabLayout.newTab().setText(this.tabTitles[1]));
      // Uses the child fragment manager, so the pages belong to this dialog rather than to the
      // host activity.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      l_2.e(fragmentManager, "childFragmentManager");
      MediaPlayerController player = this.mediaPlayer;
      androidx.lifecycle.Lifecycle lifecycle = this.getLifecycle();
      l_2.e(lifecycle, "lifecycle");

      // Closes this dialog once a track has been picked on one of the pages.
      final class DismissOnTrackSelected extends ma.m_2 implements la.l_2 {
         DismissOnTrackSelected() {
            super(1);
         }

         public final void onTrackSelected(TrackItem track) {
            l_2.f(track, "it");
            TrackTabsFragment.this.dismissAllowingStateLoss();
         }

         @Override
         public Object invoke(Object track) {
            onTrackSelected((TrackItem)track);
            return t_2.a;
         }
      }

      // One callback instance is shared by every page the adapter creates.
      DismissOnTrackSelected onTrackSelected = new DismissOnTrackSelected();
      PlayerPagerAdapter pagerAdapter = new PlayerPagerAdapter(fragmentManager, player, lifecycle, onTrackSelected);
      viewBinding.viewPager.setAdapter(pagerAdapter);
      // Only tab selection drives the pager here. This listener does not move the tab when the
      // page changes.
      viewBinding.tabLayout.addOnTabSelectedListener(new TrackTabsFragment.TabSelectionListener(viewBinding));
   }

   /**
    * Of the three callbacks, only c acts. It moves the pager to the selected tab; a and g only
    * check their argument.
    */
   public static final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
      final TrackTabsBinding binding;

      TabSelectionListener(TrackTabsBinding binding) {
         this.binding = binding;
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
         l_2.f(tab, "tab");
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
         l_2.f(tab, "tab");
         this.binding.viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
         l_2.f(tab, "tab");
      }
   }
}
