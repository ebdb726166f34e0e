/*
 * Full-screen detail view for one NewsItem. It renders the item's description as HTML in a
 * scrollable text view, shows its title, and offers a button that hands the item to an onAction
 * callback and closes. The factory stores the item and callback on a new instance before it is
 * shown, and setNews and setOnAction can replace them afterwards. Whether the action button is
 * hidden, and whether it reads "VISIT LINK", depends on the item's reference and news type.
 */
package app.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.topper865.api.model.NewsItem;

import databinding.NewsDetailBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.AppActions;

public final class NewsDetailDialog extends BaseFullScreenDialog {
    public static final NewsDetailFactory factory = new NewsDetailFactory();
    private NewsDetailBinding binding;
    /**
     * Can be null if replaced through setNews. Every read below checks for that and falls back to
     * null text.
     */
    private NewsItem news;
    private Function1 onAction;

    public static final class NewsDetailFactory {
        private NewsDetailFactory() {}
        public NewsDetailDialog create(NewsItem notification, Function1 onAction) {
            Intrinsics.checkNotNullParameter(notification, "notification");
            NewsDetailDialog dialog = new NewsDetailDialog();
            dialog.news = notification;
            dialog.onAction = onAction;
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NewsDetailBinding binding = NewsDetailBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        this.binding = binding;
        NewsDetailBinding current;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            current = null;
        } else {
            current = this.binding;
        }

        return current.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        NewsDetailBinding binding2;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        } else {
            binding2 = this.binding;
        }


        // API 24 and above use the Html.fromHtml overload that takes flags, and older levels use
        // the single-argument form. Both branches fill the same view from the same description.
        if (Build.VERSION.SDK_INT >= 24) {
            TextView descriptionView = binding2.txtDescription;

            String description;
            if (this.news == null) {
                description = null;
            } else {
                description = this.news.getDescription();
            }

            descriptionView.setText(Html.fromHtml(description, 63));
        } else {
            TextView descriptionView = binding2.txtDescription;
            String description;
            if (this.news == null) {
                description = null;
            } else {
                description = this.news.getDescription();
            }

            descriptionView.setText(Html.fromHtml(description));
        }
        // Lets a long description scroll inside the text view itself.
        binding2.txtDescription.setMovementMethod(new ScrollingMovementMethod());
        binding2.txtTitle.setText(this.news == null ? null : this.news.getTitle());
        NewsDetailDialog dialog = this;
        binding2.btnWatchNow.setOnClickListener((View it) -> onWatchClicked(dialog, it));
        // The button is hidden only when the item has a non-null reference for which StringsKt.isBlank
        // holds.
        boolean isReference = false;
        if (this.news != null && this.news.getReference() != null) {
            isReference = StringsKt.isBlank(this.news.getReference());
        }

        if (isReference) {
            Button watchButton = binding2.btnWatchNow;
            Intrinsics.checkNotNullExpressionValue(watchButton, "btnWatchNow");
            AppActions.hide(watchButton);
        } else {
            NewsItem item = this.news;
            boolean isAnnouncement;
            if (this.news == null) {
                isAnnouncement = false;
            } else {
                // Only the exact, case-sensitive type "Announcement" relabels the button; any
                // other type keeps the layout's label. This branch is reached only when the button
                // stays visible.
                isAnnouncement = Intrinsics.areEqual(item.getNewsType(), "Announcement");
            }

            if (isAnnouncement) {
                binding2.btnWatchNow.setText("VISIT LINK");
            }
        }
    }

    /**
     * Passes the current news item, possibly null, to onAction before closing. With no callback
     * set it just closes.
     */
    private static void onWatchClicked(NewsDetailDialog dialog, View view) {
        boolean isCallbackSet = dialog.onAction != null;
        if (isCallbackSet) {
            dialog.onAction.invoke(dialog.news);
        }

        dialog.dismissAllowingStateLoss();
    }

    /**
     * Changing the item after the views are built changes what onWatchClicked passes, but not the
     * title or text already shown.
     */
    public static final void setNews(NewsDetailDialog dialog, NewsItem news) {
        dialog.news = news;
    }

    /**
     * onAction is read at click time, so a new callback takes effect on the next tap.
     */
    public static final void setOnAction(NewsDetailDialog dialog, Function1 onAction) {
        dialog.onAction = onAction;
    }

}
