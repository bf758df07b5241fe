/*
 * Builds and sends a report for an exception passed in by a caller. The constructor fills a
 * private list with level "4", device model, SDK, firmware, a fixed version code, the given class
 * name and the full stack trace, and doInBackground posts it. Unlike CrashReportTask, it does not
 * exit the app and posts with null time and city and version "0".
 */
package com.selsator.pangker;

import android.os.AsyncTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.Parameter;

final class ExceptionReportTask extends AsyncTask<Void, Void, Void> {
    final CrashHandler crashHandler;
    private HttpPoster httpClient = new HttpPoster();
    private List<Parameter> params;

    public ExceptionReportTask(CrashHandler crashHandler, Throwable throwable, Class<?> clazz) {
        this.crashHandler = crashHandler;
        this.params = new ArrayList<Parameter>();

        buildParams(throwable, clazz.getName());
    }

    public ExceptionReportTask(CrashHandler crashHandler, Throwable throwable, String className) {
        this.crashHandler = crashHandler;
        this.params = new ArrayList<Parameter>();
        buildParams(throwable, className);

    }

    private void buildParams(Throwable throwable, String className) {
        // Level "4" here, against "5" sent by CrashHandler for a fatal crash; the exception field
        // holds the caller's class name, not the message.
        params.add(new Parameter("ranger", "4"));
        params.add(new Parameter("phoneModel", android.os.Build.MODEL));
        params.add(new Parameter("versionSDK", android.os.Build.VERSION.SDK));
        params.add(new Parameter("fersionFrimware",
                android.os.Build.VERSION.RELEASE));
        params.add(new Parameter("versionCode", "1"));
        params.add(new Parameter("exception", className));

        // 获取错误信息
        StringWriter str = new StringWriter();
        PrintWriter pw = new PrintWriter(str);
        // The do-while prints the given throwable first even when it has no cause, then each cause
        // in turn; a null throwable throws on the first call.
        do {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        } while (throwable != null);
        String stackTrace = str.toString();
        pw.close();
        params.add(new Parameter("stackTrace", stackTrace));

    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendReport();
    }

    private Void sendReport() {
        // Errors are dropped silently, and the task result is always null.
        try {
            httpClient.post(ServerUrls.getCrashExceptionUrl(), params, null, "0",
                    null);
        } catch (Exception e) {
        }
        return null;
    }

}
