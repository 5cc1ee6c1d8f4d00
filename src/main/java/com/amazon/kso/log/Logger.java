package com.amazon.kso.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Lightweight wrapper around the android.util.Log API.
 * <ul>
 * <li>A Logger instance holds the tag (mName) derived from the simple name of the class that created it.</li>
 * <li>The tag is limited to 23 characters to stay within the limit imposed by android.util.Log.</li>
 * </ul>
 */
public class Logger {

    public final String mName;

    public Logger() {
        /* The calling class is taken from the second element of the stack trace. */
        String className = new Throwable().getStackTrace()[1].getClassName();
        // Keeps only the simple name, e.g. "com.a.b.Foo" becomes "Foo"; a nested class keeps
        // "Outer$Inner".
        int lastIndexOfDot = className.lastIndexOf('.');
        if (lastIndexOfDot != -1 && lastIndexOfDot <= className.length() - 1) {
            className = className.substring(lastIndexOfDot + 1);
        } // If we could not find a dot, className has the full package name, and that's fine.
        if (className == null) {
            Log.w("kso.Logger", "Got a null Logger name; using an empty string instead");
            className = "";
        } else if (className.length() > 23) {
            // For example, a 30-character class name keeps its first 23 characters.
            className = className.substring(0, 23);
        }
        mName = className;
    }

    /**
     * Sends an error message to the log in the form "tag - msg; stack trace".
     *
     * @param tag Tag prefix of the message
     * @param msg Message
     * @param exception Exception whose stack trace is appended to the message
     */
    public void error(String tag, String msg, Exception exception) {
        // The stack trace becomes the only argument, so the message reads "tag - msg; <trace>".
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        Object[] args = new Object[] {writer.toString()};
        Log.isLoggable(mName, Log.ERROR);
        int argCount = args.length;
        // A null tag or message is logged as "<null>" instead of throwing during append.
        if (tag == null) {
            tag = "<null>";
        }
        if (msg == null) {
            msg = "<null>";
        }
        /* Reserves roughly 40 characters per argument to avoid repeated growth of the builder */
        StringBuilder messageBuilder = new StringBuilder(argCount * 40 + msg.length() + tag.length());
        messageBuilder.append(tag);
        messageBuilder.append(" - ");
        messageBuilder.append(msg);
        messageBuilder.append(";");
        // A trailing Throwable is passed to Log separately instead of being appended
        if (argCount > 0 && args[argCount - 1] instanceof Throwable) {
            argCount--;
        }

        // Arguments are taken in pairs, written as " key: value" and joined by commas; a null
        // value leaves just its key, and a null key skips only that element.
        for (int i = 0; i < argCount; i++) {
            if (args[i] != null) {
                if (i > 0) {
                    messageBuilder.append(",");
                }
                messageBuilder.append(" ");
                messageBuilder.append(args[i]);
                if (++i < argCount && args[i] != null) {
                    messageBuilder.append(": ");
                    messageBuilder.append(args[i]);
                }
            }
        }
        final String messageString = messageBuilder.toString();

        // The last argument decides which Log.e overload runs; here args holds only the trace
        // string, so the two-argument form is used.
        Throwable throwable = null;
        if (args.length != 0) {
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                throwable = (Throwable) last;
            }
        }
        if (throwable == null) {
            Log.e(mName, messageString);
        } else {
            Log.e(mName, messageString, throwable);
        }
    }
}
