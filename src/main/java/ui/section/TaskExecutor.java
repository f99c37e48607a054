/*
 * Runs ChartDataTask work on a fixed pool and brings results back to the main thread. A single
 * instance is built in the static block. deliverResult posts only message 0, carrying the
 * RecordListView, to a main-looper Handler that calls render.
 */
package ui.section;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
    private static int cpuCount; 
    private static final TimeUnit keepAliveUnit;
    private final ThreadPoolExecutor executor;
    private static Handler mainHandler; 
    public static TaskExecutor instance;
    private final BlockingQueue workQueue;
    
    static
    {
        cpuCount = Runtime.getRuntime().availableProcessors();
        keepAliveUnit = TimeUnit.SECONDS;
        // cpuCount and keepAliveUnit are set first because the constructor reads both while
        // creating the pool.
        instance = new TaskExecutor();
    }

    private  TaskExecutor()
    {
        mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg)
                {
                    // 0: render the finished view on the main thread
                    if(msg.what == 0)
                    {
                        RecordListView v = (RecordListView)msg.obj;
                        v.render();
                    }
                }
            };
        workQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue. The one-second keep-alive does not shrink the core threads.
        executor = new ThreadPoolExecutor(cpuCount, cpuCount, 1, keepAliveUnit, workQueue);
    }
    
    public static void execute(ChartDataTask task)
    {
        instance.executor.execute(task);
    }
    
   public static void deliverResult(RecordListView resultTarget, int what)
    {
        if(what == 0)
        {
            mainHandler.obtainMessage(what, resultTarget).sendToTarget();
        }
        
    }
        
}
