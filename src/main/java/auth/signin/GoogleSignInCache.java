/*
 * Reads the cached default Google sign-in account from the shared preferences file used by Play
 * services sign-in. One process-wide instance is created lazily under a static lock, from the
 * application context, and each preference read takes a separate per-instance lock.
 * getDefaultAccount first reads the stored default account id, then reads and parses the JSON
 * stored under a key built from that id.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import i5.v_2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {
   private static final Lock LOCK = new ReentrantLock();
   private static GoogleSignInCache instance;
   private final SharedPreferences prefs;
   private final Lock lock = new ReentrantLock();

   private GoogleSignInCache(Context context) {
      this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
   }

   public static GoogleSignInCache getInstance(Context context) {
      v_2.g(context);
      LOCK.lock();

      GoogleSignInCache cache;
      try {
         if (instance == null) {
            // Keeping the application context stops the singleton from holding on to the caller's
            // activity.
            instance = new GoogleSignInCache(context.getApplicationContext());
         }

         cache = instance;
      } finally {
         LOCK.unlock();
      }

      return cache;
   }

   private static String buildKey(String prefix, String suffix) {
      // The capacity is precomputed from both parts plus the colon. Prefix "googleSignInAccount"
      // with id "123" gives "googleSignInAccount:123".
      StringBuilder builder = new StringBuilder(String.valueOf(prefix).length() + 1 + String.valueOf(suffix).length());
      builder.append(prefix);
      builder.append(":");
      builder.append(suffix);
      return builder.toString();
   }

   private final GoogleSignInAccount readSignInAccount(String accountId) {
      // A null or empty id means no default account is stored, so null is returned without a
      // lookup.
      if (!TextUtils.isEmpty(accountId)) {
         String json = this.readString(buildKey("googleSignInAccount", accountId));
         if (json != null) {
            try {
               return GoogleSignInAccount.l(json);
            } catch (JSONException e) {
               // JSON that fails to parse is treated the same as a missing account.
               return null;
            }
         }
      }

      return null;
   }

   protected String readString(String key) {
      this.lock.lock();

      String value;
      try {
         value = this.prefs.getString(key, null);
      } finally {
         this.lock.unlock();
      }

      return value;
   }

   public GoogleSignInAccount getDefaultAccount() {
      return this.readSignInAccount(this.readString("defaultGoogleSignInAccount"));
   }
}
