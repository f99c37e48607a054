package logging;

import android.util.Log;

/**
 * Logger of the library's network requests; messages go to logcat under one tag.
 */
public class Logger {
   private static final Logger DEFAULT_LOGGER = new Logger("FirebaseCrashlytics");

   private final String tag;

   private Logger(String tag) {
      this.tag = tag;
   }

   public static Logger getLogger() {
      return DEFAULT_LOGGER;
   }

   public void i(String text) {
      Log.i(this.tag, text);
   }
}
