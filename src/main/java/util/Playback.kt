/*
 * Starts playback of live channels, catch-up programmes and recordings by building a URL and
 * handing it to play. play chooses between the in-app PlayerFragment, another installed app
 * reached through an ACTION_VIEW intent, and a message that the chosen player is missing. The file
 * also offers an app store install prompt and small toast and view helpers. Calls with a null
 * activity do nothing.
 */
package util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.home.PlayerFragment
import app.player.ExternalPlayerApp
import com.pakdevslab.recording.RecordingRepository
import com.topper865.core.common.formatTimestamp
import com.topper865.core.data.Epg
import com.topper865.core.data.ServerInfo
import com.topper865.core.data.Stream
import com.topper865.core.data.UserInfo
import com.topper865.ltq.activity.HomeActivity
import kotlinx.coroutines.runBlocking

/** Plays a live channel with the chosen player: "internal" (the app's VideoView) or an app's package. */
fun playChannel(stream: Stream, activity: HomeActivity?, playerType: String, userInfo: UserInfo, serverInfo: ServerInfo) {
    // Live playback passes an empty Bundle, so no extras reach the external player.
    activity?.let { play(it, stream.channelUrl(userInfo, serverInfo), playerType, Bundle()) }
}

/** Plays the programme's recording when [recorded], otherwise its catch-up from the panel. */
fun Epg.playProgram(
    activity: HomeActivity?, playerType: String, userInfo: UserInfo, serverInfo: ServerInfo, recorded: Boolean,
    playbackOptions: Bundle = Bundle()
) {
    activity ?: return
    val url = if (recorded) {
        // runBlocking waits for the repository on the calling thread; when no recording exists for
        // id or it has no path, nothing is played.
        runBlocking { RecordingRepository(activity)[id] }?.path ?: return
    } else {
        // Example: a 19:00 to 20:30 programme gives 5,400,000 ms / 60000 = 90 minutes; integer
        // division drops any partial minute.
        val minutes = (stopTimestamp - startTimestamp) / 60000
        "${serverInfo.baseUrl()}/timeshift/${userInfo.username}/${userInfo.password}/$minutes/" +
            "${formatTimestamp(startTimestamp, "yyyy-MM-dd:HH-mm")}/$channelId.ts"
    }
    play(activity, url, playerType, playbackOptions)
}

private fun play(activity: HomeActivity, url: String, playerType: String, options: Bundle) {
    when {
        // The literal internal is tested first; any other value is treated as a package name.
        playerType == "internal" -> activity.showFragment(PlayerFragment.newInstance(url), arrayOf())
        isAppInstalled(activity, playerType) -> openInApp(activity, url, playerType, options)
        else -> activity.showMessage("The player $playerType is not installed")
    }
}

fun isAppInstalled(context: Context, packageName: String): Boolean = try {
    // Only whether the lookup throws matters: a found package gives true, NameNotFoundException
    // gives false.
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun openInApp(context: Context, url: String, packageName: String, extras: Bundle = Bundle()) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; setPackage
    // limits the intent to that one app.
    context.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(packageName)
            .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Asks whether to install the player from the app store. */
fun promptAppInstall(fragment: Fragment, app: ExternalPlayerApp) {
    val context = fragment.requireContext()
    AlertDialog.Builder(context)
        .setTitle(app.name)
        .setMessage("${app.name} is not installed. Install it now?")
        .setPositiveButton("Install") { _, _ ->
            try {
                // The market URI opens whichever store app handles it; when none is installed, the
                // toast is shown instead.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}")))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No app store found", Toast.LENGTH_LONG).show()
            }
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

fun createToast(context: Context, title: String, message: String, @DrawableRes icon: Int): Toast =
    Toast.makeText(context, if (title.isBlank()) message else "$title: $message", Toast.LENGTH_LONG)

fun hideView(view: View) = view.hide()

fun showView(view: View) = view.show()
