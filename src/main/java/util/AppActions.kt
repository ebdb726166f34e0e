/*
 * Provides small view and app helpers as top-level functions, which the JvmName annotation exposes
 * to Java as static methods of AppActions. collapse and expand animate layoutParams.width through
 * one private ValueAnimator helper and run their callback only when the animation ends. The
 * visibility helpers return the view they change.
 */
@file:JvmName("AppActions")

package util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.player.ExternalPlayerApp

/** Views are returned so that Java callers can chain or test the result. */
fun View.hide(): View = apply { visibility = View.GONE }

fun View.show(): View = apply { visibility = View.VISIBLE }

/**
 * INVISIBLE keeps the view's space in the layout, unlike the GONE that hide sets.
 */
fun makeInvisible(view: View): View = view.apply { visibility = View.INVISIBLE }

fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

/** Scales a view up to [scale] while it has focus and back to 1 when it loses it. */
val focusScaler: (View, Boolean, Float) -> Unit = { view, hasFocus, scale ->
    val target = if (hasFocus) scale else 1f
    view.animate().scaleX(target).scaleY(target).setDuration(150).start()
}

/** Shrinks [view]'s width to 0 and hides it, then shows [other] and runs [end]. */
fun collapse(view: View, other: View?, end: () -> Unit) {
    animateWidth(view, view.width, 0) {
        view.hide()
        other?.show()
        end()
    }
}

/** Hides [other], shows [view] and grows its width from 0 to [size] px, then runs [end]. */
fun expand(view: View, size: Int, other: View?, end: (View) -> Unit) {
    other?.hide()
    // The width is zeroed before the view is shown, so it does not appear at full size for a frame
    // before the animation starts.
    view.layoutParams.width = 0
    view.show()
    animateWidth(view, 0, size) { end(view) }
}

private fun animateWidth(view: View, from: Int, to: Int, end: () -> Unit) {
    ValueAnimator.ofInt(from, to).apply {
        duration = 200
        addUpdateListener {
            view.layoutParams.width = it.animatedValue as Int
            // Changing layoutParams alone does not relayout the view; requestLayout makes each
            // animation step visible.
            view.requestLayout()
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = end()
        })
        start()
    }
}

fun createDialog(context: Context, title: String, message: String, @DrawableRes icon: Int): Dialog =
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setIcon(icon)
        .setPositiveButton(android.R.string.ok, null)
        .create()

fun setText(view: TextView, text: String?) {
    view.text = text
}

/** The installed apps that can play a video stream given by URL. */
fun getExternalPlayers(context: Context): List<ExternalPlayerApp> {
    val pm = context.packageManager
    // The URL is only a sample to match against, so any app that handles video over http is found.
    // distinctBy keeps one entry per package when an app has several matching activities.
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/stream"), "video/*")
    return pm.queryIntentActivities(intent, 0)
        .map { ExternalPlayerApp(it.loadLabel(pm).toString(), it.activityInfo.packageName) }
        .distinctBy { it.packageName }
}
