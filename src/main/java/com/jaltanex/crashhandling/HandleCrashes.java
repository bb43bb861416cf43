/*
 * Builds an e-mail chooser holding the crash's stack trace, then passes the crash on to whatever
 * handler was the default when this one was constructed. Constructing an instance only records
 * that handler; it does not install this one as the default.
 */
package com.jaltanex.crashhandling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default uncaught exception handler: offers the crash report by e-mail, then hands the crash on
 * to the system's own handler, which ends the process.
 */
public class HandleCrashes implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    private String mText, mTo, mCc, mBodyPrefix, mSubject;
    private Thread.UncaughtExceptionHandler mDefault;

    public HandleCrashes(Activity activity, String text, String to, String cc, String bodyPrefix, String subject) {
        // The application context is kept instead of the activity, which is why the chooser below
        // must be started with FLAG_ACTIVITY_NEW_TASK.
        mContext = activity.getApplicationContext();
        mText = text;
        mTo = to;
        mCc = cc;
        mBodyPrefix = bodyPrefix;
        mSubject = subject;
        mDefault = Thread.getDefaultUncaughtExceptionHandler();
        // If an earlier HandleCrashes is already the default, its saved handler is taken instead,
        // so delegating does not run a second HandleCrashes and offer the mail twice.
        if (mDefault instanceof HandleCrashes) {
            mDefault = ((HandleCrashes) mDefault).mDefault;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // printStackTrace writes the whole trace, causes included, into the string used as the
        // mail body.
        throwable.printStackTrace(new PrintWriter(trace));

        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mTo});
        mail.putExtra(Intent.EXTRA_CC, new String[]{mCc});
        mail.putExtra(Intent.EXTRA_SUBJECT, mSubject);
        mail.putExtra(Intent.EXTRA_TEXT, mBodyPrefix + "\n\n" + trace);
        // Starting an activity from a non-activity context throws unless FLAG_ACTIVITY_NEW_TASK is
        // set.
        mContext.startActivity(Intent.createChooser(mail, mText).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // mDefault is null when no default handler existed at construction, and then the crash
        // goes no further.
        if (mDefault != null) {
            mDefault.uncaughtException(thread, throwable);
        }
    }
}
