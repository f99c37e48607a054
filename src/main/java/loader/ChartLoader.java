package loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs ChartLoadTask tasks on a fixed pool and hands finished ChartView instances to the main
 * thread.
 */
public class ChartLoader {

    private static int poolSize = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private final BlockingQueue<Runnable> workQueue;

    private final ThreadPoolExecutor executor;

    private static Handler mainHandler;

    private static ChartLoader INSTANCE = new ChartLoader();

    private ChartLoader() {
        // draws the loaded chart on the main thread
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ChartView chartView = (ChartView) msg.obj;
                chartView.render();
            }
        };

        workQueue = new LinkedBlockingQueue<Runnable>();
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, 1, keepAliveUnit, workQueue);
    }

    public static void execute(ChartLoadTask task) {
        INSTANCE.executor.execute(task);
    }

    static void postCallback(ChartView chartView) {
        mainHandler.obtainMessage(0, chartView).sendToTarget();
    }
}
