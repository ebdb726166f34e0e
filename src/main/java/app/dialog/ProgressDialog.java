/*
 * Full-screen dialog showing a single progress message. The text can be set before or after the
 * view exists. setMessage always stores it in message, and also updates the on-screen TextView
 * once onViewCreated has found that view. onViewCreated applies whatever message was stored last.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.macsltq2.ltq.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialog extends BaseFullScreenDialog {
    private TextView messageView;
    /**
     * Starts empty, so a dialog shown without setMessage displays no text.
     */
    private String message = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.progress_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView msg = (TextView)view.findViewById(R.id.message);
        this.messageView = msg;

        if (msg instanceof TextView) {
            msg.setText(this.message);
        }
    }

    public void setMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
        TextView currentView = this.messageView;
        if (currentView instanceof TextView) {
            currentView.setText(msg);
        }
    }

}
