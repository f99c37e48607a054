/*
 * Runs RecordLoader tasks on a fixed-size thread pool reached through one static instance, and
 * hands RecordPanel objects back to the main thread so they can render there. The pool has as many
 * threads as the processor count read when the class loads. postCallback posts a message only for
 * status 0 and drops every other status.
 */
package dialog2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static int poolSize = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private final BlockingQueue workQueue;

    private final ThreadPoolExecutor executor;

    private static Handler mainHandler;

    public static BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private BackgroundExecutor() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 0 is the only message code handled, and postCallback sends nothing else, so
                // any other message is ignored.
                if (msg.what == 0) {
                    RecordPanel recordPanel = (RecordPanel) msg.obj;
                    recordPanel.render();
                }
            }
        };

        workQueue = new LinkedBlockingQueue();
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, 1, keepAliveUnit, workQueue);
    }

    public static void execute(RecordLoader task) {
        INSTANCE.executor.execute( task);
    }

    public static void postCallback(RecordPanel recordPanel, int status) {
        if (status == 0) {
            mainHandler.obtainMessage(status, recordPanel).sendToTarget();
        }
    }
}
