// Stand-in for ToastUtils (com.hjq:toast:8.0), which no registry here serves: only the members this app calls.
// Shows a styled android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.ToastAliPayStyle;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle sStyle;
    private static Toast sToast;
    private static Handler sHandler;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
        if (sStyle == null) {
            sStyle = new ToastAliPayStyle(application);
        }
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    /** Shows the text (null or empty text is ignored); a newer toast replaces the one still on screen. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        IToastStyle style = sStyle != null ? sStyle : new ToastAliPayStyle(sApplication);

        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());

        TextView view = new TextView(sApplication);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        view.setMaxLines(style.getMaxLines());
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER);
        view.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingEnd(),
                style.getPaddingBottom());
        view.setBackground(background);
        view.setElevation(style.getZ());

        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast = new Toast(sApplication);
        toast.setView(view);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        // Longer texts stay longer on screen.
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        sToast = toast;
    }
}
