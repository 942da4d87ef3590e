/*
 * Wraps a Dialog that uses a transparent window and the wait layout, with an optional message
 * line. isRunning tracks visibility: show sets it, and dismiss, forceDismiss and the onDismiss
 * callback clear it. isShowing reports this flag, not the Dialog's own state.
 */
package com.valtetor.dm78.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtetor.dm78.R;

public class ReminderDialog implements DialogInterface.OnDismissListener {
    private Dialog progressDialog;
    private String TAG = getClass().getSimpleName();
    private TextView msg;
    private String reminder;
    private boolean isRunning = false;
    private boolean cancelOnTouchOutSide = false;
    private boolean cancelable = true;

    public ReminderDialog(Context context) {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.wait_dialog);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        progressDialog.setOnDismissListener(this);
        // A transparent window background leaves only the layout's own drawing visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
    }

    public void cancel() {
        // Dialog.cancel also dismisses, so onDismiss clears the running flag.
        progressDialog.cancel();
    }

    public void dismiss() {
        // Acts only when the flag says the dialog is shown; forceDismiss skips this check.
        if (isShowing()) {
            progressDialog.dismiss();
            isRunning = false;
        }
    }

    public void forceDismiss() {
        progressDialog.dismiss();
        isRunning = false;
    }

    public String getReminder() {
        return reminder;
    }

    public boolean isCancelOnTouchOutSide() {
        return cancelOnTouchOutSide;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowing() {
        return isRunning;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Catches dismissals that bypass this wrapper, such as a back-key cancel, so isShowing
        // stays in step.
        isRunning = false;
    }

    /**
     * Both flags reach the Dialog only in the constructor, so calling these setters later changes
     * only what the getters return.
     */
    public void setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
        this.cancelOnTouchOutSide = cancelOnTouchOutSide;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
        msg.setText(reminder);
    }

    public void show() {
        // An empty reminder hides the message, and a non-empty one shows it again.
        if (TextUtils.isEmpty(reminder)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setText(reminder);
            msg.setVisibility(View.VISIBLE);
        }
        progressDialog.show();
        isRunning = true;
    }
}
