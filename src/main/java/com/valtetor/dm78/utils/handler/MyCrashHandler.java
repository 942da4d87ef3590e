/*
 * Records uncaught exceptions to a crash file and then lets the previously installed default
 * handler continue. instance returns one shared object. init stores the application context and
 * the handler it replaces, then installs the shared object as the process-wide default. On each
 * crash, uncaughtException has saveCrashInfo build a text block and append it to the file, then
 * forwards the same thread and throwable to the saved handler. getDefaultSystemHandler and
 * stopRecord let callers put that saved handler back.
 */
package com.valtetor.dm78.utils.handler;

import android.content.Context;
import android.os.Build;

import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.SystemUtils;
import com.valtetor.dm78.utils.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions: once init has run it is the default handler, appends each crash
 * (time, app and device, stack trace) to Constants.CRASH_FILE_ABS_PATH, then hands the crash on
 * to the handler that was in place before. stopRecord puts that handler back.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyCrashHandler";

    private static MyCrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private MyCrashHandler() {
    }

    public static synchronized MyCrashHandler instance() {
        if (sInstance == null) {
            sInstance = new MyCrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity. A null context just leaves out the version line.
        mContext = context == null ? null : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If init runs twice, the current default is already this object. Saving it would make
        // uncaughtException forward to itself endlessly, so the handler saved first is kept.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** The default handler replaced by init (null before init). */
    public Thread.UncaughtExceptionHandler getDefaultSystemHandler() {
        return mDefaultHandler;
    }

    /** Stops recording: makes the given handler the default one again. */
    public static void stopRecord(Thread.UncaughtExceptionHandler defaultHandler) {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while writing is logged and swallowed so that the crash still reaches the
        // saved handler.
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            TLog.e(TAG, "saveCrashInfo failed: " + e.getMessage());
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A fixed locale keeps the timestamp's digits and layout the same whatever the device
        // language.
        sb.append("==== ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .append(" ====\n");
        if (mContext != null) {
            sb.append("APP Version: ").append(SystemUtils.INSTANCE.getLocalVersionName(mContext)).append('\n');
        }
        sb.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("Thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString()).append('\n');

        File file = new File(Constants.INSTANCE.getCRASH_FILE_ABS_PATH());
        File dir = file.getParentFile();
        // A failed mkdirs is only logged; the write below then throws, and the exception goes back
        // to uncaughtException.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            TLog.e(TAG, "cannot create " + dir.getAbsolutePath());
        }
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(sb.toString());
        }
    }
}
