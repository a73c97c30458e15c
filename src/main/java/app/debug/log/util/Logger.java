package app.debug.log.util;

import android.util.Log;

/**
 * The app's log, written to android.util.Log. log is info level, debug is debug level and print is
 * verbose. The Object... forms take the tag first and join the rest into the message.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Object... args) {
        Log.i(tagOf(args), messageOf(args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(Object... args) {
        Log.v(tagOf(args), messageOf(args));
    }

    private static String tagOf(Object[] args) {
        return args == null || args.length == 0 ? "Logger" : String.valueOf(args[0]);
    }

    private static String messageOf(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; args != null && i < args.length; i++) {
            if (i > 1) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }
}
