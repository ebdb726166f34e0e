package app.home;

import aa.k_2;
import aa.t_2;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.topper865.ltq.activity.HomeActivity;

import java.util.Arrays;

import ma.l_2;

public abstract class BaseTrackFragment extends Fragment {
   /**
    * Null when there is no host activity or the host is not a HomeActivity. Every caller below
    * must handle that.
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
    * These defaults report the event as unhandled and leave handling to subclasses.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      l_2.f(event, "event");
      return false;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      l_2.f(event, "event");
      return false;
   }

   public boolean onKeyLongPress(int keyCode, KeyEvent event) {
      l_2.f(event, "event");
      return false;
   }

   /**
    * Both hooks are no-ops here and only reject null arguments.
    */
   public void onArgumentsReady(Bundle arguments) {
      l_2.f(arguments, "arguments");
   }

   public void onStatusChanged(String status) {
      l_2.f(status, "status");
   }

   // Returns false when there is no hosting HomeActivity to navigate with.
   public final boolean navigateTo(BaseTrackFragment fragment, k_2... sharedElements) {
      l_2.f(fragment, "fragment");
      l_2.f(sharedElements, "sharedElements");
      boolean navigated = true;
      HomeActivity activity = this.getHomeActivity();
      t_2 result;
      if (activity != null) {
         // Passes a copy of the shared-element array rather than the caller's varargs array.
         activity.showFragment(fragment, Arrays.copyOf(sharedElements, sharedElements.length));
         result = t_2.a;
      } else {
         result = null;
      }

      // result is non-null only when showFragment actually ran.
      if (result == null) {
         navigated = false;
      }

      return navigated;
   }

   public void showMessage(String message) {
      l_2.f(message, "message");
      HomeActivity activity = this.getHomeActivity();
      if (activity != null) {
         activity.showMessage(message);
      }

   }
}
