/*
 * Runs record-loading tasks on a fixed-size thread pool and hands finished list sections back to
 * the main thread, where a Handler calls render on them. The static initializer builds the single
 * INSTANCE, and its constructor also assigns the static mainHandler, so postMessage depends on
 * this class having been loaded. Only message code 0 is sent or handled; any other code is dropped
 * by both postMessage and the Handler.
 */
package app.gasoline.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundTasks {
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    private static Handler mainHandler;
    public static BackgroundTasks INSTANCE;
    private final ThreadPoolExecutor threadPool;
    private final BlockingQueue workQueue;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    static {
        INSTANCE = new BackgroundTasks();
    }

    private BackgroundTasks() {
        // The Handler is bound to the main looper, so render runs on the UI thread even when the
        // post comes from a pool thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
        	    if (message.what == 0) {
        	        ((RecordListSection) message.obj).render();
        	    }
        	}
        };
        workQueue = new LinkedBlockingQueue();
        int poolSize = cpuCount;
        // Core and maximum size are both the processor count, so the pool never grows beyond it,
        // and extra tasks wait in the unbounded queue; with a 4-core device, a fifth task waits
        // until one of the four threads is free.
        threadPool = new ThreadPoolExecutor(poolSize, poolSize, 1, keepAliveUnit, workQueue);
    }

    public static void execute(RecordLoadTask recordLoadTask) {
        INSTANCE.threadPool.execute(recordLoadTask);
    }

    // Hands the section to the main thread so it can render its views
    public static void postMessage(RecordListSection recordListSection, int what) {
        // The same code-0 filter as the Handler, so nothing else is ever queued.
        if (what == 0) {
            mainHandler.obtainMessage(what, recordListSection).sendToTarget();
        }
    }
}
