/*
 * Classifies failures into numeric type codes for user-facing messages and also serves as an
 * uncaught-exception handler. Static factories wrap a cause with a type code; io and network
 * choose the type from the exception class. makeToast maps a type code to a short localized toast.
 * getAppExceptionHandler returns an instance that records the default handler in effect at that
 * moment. When installed, that instance writes a crash report on a new thread and then passes the
 * exception to the recorded handler.
 */
package com.elbevik.android.app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elbevik.android.common.util.ExceptionUtil;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.framework.R;
import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * APP异常类
 */
public class AppException extends Exception implements UncaughtExceptionHandler {

    /**
     * Codes 0x01 to 0x07 are distinct, and makeToast has a case for each. Any other value makes
     * makeToast return false without a toast, for example 0, the code of a handler instance.
     */
    public static final int TYPE_HTTP_CODE = 0x03;
    public static final int TYPE_NETWORK = 0x01;
    public static final int TYPE_SOCKET = 0x02;
    public static final int TYPE_HTTP_ERROR = 0x04;
    public static final int TYPE_JSON = 0x05;
    public static final int TYPE_IO = 0x06;
    public static final int TYPE_RUN = 0x07;

    /**
     * This field is static and overwritten by each http(int, int) call, so a TYPE_HTTP_CODE toast
     * formats the status from the most recent such call. It starts at 200.
     */
    private static int httpCode = 200;//默认为成功
    private int code;
    /**
     * Set only by the no-argument constructor. Exceptions built by the factories leave it null.
     */
    private UncaughtExceptionHandler mDefaultHandler;

    private AppException() {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private AppException(int code, Exception excp) {
        super(excp);
        this.code = code;
    }

    private AppException(int code, int httpCode, Exception excp) {
        super(excp);
        this.code = code;
        AppException.httpCode = httpCode;
    }

    /**
     * get error code
     *
     * @return error code
     */
    public int getCode() {
        return this.code;
    }

    public static boolean makeToast(Context ctx, int code) {
        switch (code) {
            case TYPE_NETWORK:
                Toast.makeText(ctx, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_SOCKET:
                Toast.makeText(ctx, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_HTTP_CODE:
                // The stored status is formatted into the resource string. For example, after
                // http(0, 404), makeToast(ctx, TYPE_HTTP_CODE) shows 404.
                String err = ctx.getString(R.string.http_status_code_error, httpCode);
                Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_HTTP_ERROR:
                Toast.makeText(ctx, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_JSON:
                Toast.makeText(ctx, R.string.json_parser_failed, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_IO:
                Toast.makeText(ctx, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
                return true;
            case TYPE_RUN:
                Toast.makeText(ctx, R.string.app_run_code_error, Toast.LENGTH_SHORT).show();
                return true;
        }
        return false;
    }

    /**
     * 网络异常
     */
    public static AppException http(int code, int httpCode) {
        // The first parameter is not read. The type is always TYPE_HTTP_CODE and the cause is
        // null, so getCause() returns null.
        return new AppException(TYPE_HTTP_CODE, httpCode, null);
    }

    /**
     * 网络异常
     */
    public static AppException http(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, e);
    }

    public static AppException socket(Exception e) {
        return new AppException(TYPE_SOCKET, e);
    }
    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, e);
    }

    public static AppException io(Exception e) {

        // UnknownHostException and ConnectException are IOExceptions, so they must be tested
        // before the general IOException branch. A FileNotFoundException gives TYPE_IO and a
        // NullPointerException falls through to TYPE_RUN.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, e);
        }
        return run(e);
    }

    public static AppException network(Exception e) {
        // ConnectException extends SocketException, so this first test keeps it as TYPE_NETWORK.
        // Unlike io, an HttpException and any unmatched exception both give TYPE_HTTP_ERROR.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, e);
        } else if (e instanceof HttpException) {
            return http(e);
        } else if (e instanceof SocketException) {
            return socket(e);
        }
        return http(e);
    }

    /**
     * 未知异常
     */
    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, e);
    }

    public static AppException getAppExceptionHandler() {
        // Each call builds a new handler that records whatever default handler is current at that
        // moment.
        return new AppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous default handler runs here when this one declines: a null throwable or no
        // current activity. Otherwise the report thread calls it once the log is saved.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null)
            return false;
        final Activity context = ActivityStackManager.getInstance().currentActivity();
        // Without a current activity there is no context for the report, so false sends the
        // exception straight to the recorded handler.
        if (context == null)
            return false;
        // Captured here because inside the report thread, currentThread() would return the report
        // thread.
        final Thread crashedThread = Thread.currentThread();

        new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives the new thread a message queue for any Handler created
                // while reporting. The report is built and saved before the recorded handler runs,
                // and Looper.loop then blocks this thread processing messages.
                Looper.prepare();
                String crashReport = ExceptionUtil.getCrashReport(context, ex);
                ExceptionUtil.saveErrorLog(context, crashReport, ex);
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(crashedThread, ex);
                }
                Looper.loop();
            }
        }.start();

        // Returning true leaves the previous default handler to the report thread.
        return true;
    }

}
