/*
 * Base class for fragments hosted by HomeActivity. It looks up the host activity on every call and
 * forwards back navigation, fragment switching and messages to it. When the fragment is detached
 * or sits in another activity, these calls do nothing. The key, argument and status hooks are
 * no-op defaults for subclasses to override, and the key hooks return false to report the event as
 * not handled.
 */
package app.home;


import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.topper865.ltq.activity.HomeActivity;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseTrackFragment extends Fragment {
   /**
    * Returns null both when the fragment is not attached and when the host is a different
    * activity, so every caller has to null-check the result.
    */
   protected final HomeActivity getHomeActivity() {
      FragmentActivity activity = this.getActivity();
      HomeActivity homeActivity = null;
      if (activity instanceof HomeActivity) {
         homeActivity = (HomeActivity)activity;
      }

      return homeActivity;
   }

   public abstract boolean consumeBack();

   public void navigateBack() {
      HomeActivity activity = this.getHomeActivity();
      if (activity != null) {
         activity.navigateBack();
      }

   }

   /**
    * The default returns false, so the key event counts as not consumed and the activity can
    * handle it.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      return false;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      return false;
   }

   public boolean onKeyLongPress(int keyCode, KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      return false;
   }

   public void onArgumentsReady(Bundle arguments) {
      Intrinsics.checkNotNullParameter(arguments, "arguments");
   }

   public void onStatusChanged(String status) {
      Intrinsics.checkNotNullParameter(status, "status");
   }

   // Returns false when there is no hosting HomeActivity to navigate with.
   public final boolean navigateTo(BaseTrackFragment fragment, Pair... sharedElements) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(sharedElements, "sharedElements");
      boolean navigated = true;
      HomeActivity activity = this.getHomeActivity();
      Unit result;
      if (activity != null) {
         // The shared-element pairs are passed as a fresh copy of the varargs array, so the
         // activity never holds the caller's array.
         activity.showFragment(fragment, Arrays.copyOf(sharedElements, sharedElements.length));
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      // result is null only on the branch without a host activity, which is what turns the return
      // value into false.
      if (result == null) {
         navigated = false;
      }

      return navigated;
   }

   public void showMessage(String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      HomeActivity activity = this.getHomeActivity();
      if (activity != null) {
         activity.showMessage(message);
      }

   }
}
