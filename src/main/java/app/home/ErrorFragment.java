/*
 * Shows an error screen with a title, a message and a retry button. The Companion factory stores
 * both texts on a new instance before it is attached. onCreateView inflates the binding, and
 * onViewCreated copies the stored texts into the views and wires the retry button. Retry either
 * pops the host's back stack or, when the back stack is empty, reloads the menu fragment if the
 * device has a network connection.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.topper865.core.common.NetworkUtils;
import com.topper865.ltq.activity.HomeActivity;

import databinding.ErrorBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorFragment extends BaseFragment {
   public static final ErrorFragment.Companion Companion = new ErrorFragment.Companion(null);
   /**
    * Defaults used when the fragment is created without newInstance. Both texts are read only in
    * onViewCreated, so changing them after the view exists has no visible effect.
    */
   private String errorTitle = "";
   private String errorMessage = "";
   private ErrorBinding binding;

   public static final void setErrorTitle(ErrorFragment fragment, String errorTitle) {
      fragment.errorTitle = errorTitle;
   }

   public static final void setErrorMessage(ErrorFragment fragment, String errorMessage) {
      fragment.errorMessage = errorMessage;
   }

   // Goes back when the activity has a back stack, otherwise reloads the menu once the network is available.
   private static final void onRetryClicked(ErrorFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      boolean connected = false;
      HomeActivity activity = fragment.getHomeActivity();
      int backStackCount;
      if (activity != null) {
         // A missing host counts as an empty back stack, which sends the click to the
         // network-check branch below.
         backStackCount = activity.getBackStackCount();
      } else {
         backStackCount = 0;
      }

      if (backStackCount > 0) {
         activity = fragment.getHomeActivity();
         if (activity != null) {
            activity.popBackStack();
         }
      } else {
         Context context = fragment.getContext();
         // With no context or no network, nothing happens, so with an empty back stack the retry
         // button does nothing while offline.
         if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            connected = true;
         }

         if (connected) {
            // The menu fragment comes from the base class and may be absent, in which case nothing
            // is reloaded.
            MenuFragment menu = fragment.getMenuFragment();
            if (menu != null) {
               menu.reload();
            }
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ErrorBinding inflated = ErrorBinding.inflate(inflater, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
      this.binding = inflated;
      // binding was just set from a non-null inflate result, so this late-init guard cannot fire
      // here.
      if (inflated == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         inflated = null;
      }

      return inflated.getRoot();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      ErrorBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         viewBinding = null;
      }

      viewBinding.title.setText(this.errorTitle);
      viewBinding.message.setText(this.errorMessage);
      // The listener captures this fragment, so at click time the retry logic uses whichever
      // activity then hosts it.
      viewBinding.retryButton.setOnClickListener(clicked -> onRetryClicked(this, clicked));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Both texts must be non-null. They are written straight into fields on the new instance
       * rather than into an arguments Bundle.
       */
      public final ErrorFragment newInstance(String errorTitle, String errorMessage) {
         Intrinsics.checkNotNullParameter(errorTitle, "errorTitle");
         Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
         ErrorFragment fragment = new ErrorFragment();
         ErrorFragment.setErrorTitle(fragment, errorTitle);
         ErrorFragment.setErrorMessage(fragment, errorMessage);
         return fragment;
      }
   }
}
