/*
 * Runs export tasks on a shared fixed-size thread pool, one thread per available processor,
 * created once when the class loads.
 */
package app.export;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

    private final ThreadPoolExecutor executor; //実行するExecutor
    /**
     * Unbounded, so tasks beyond the pool size wait here rather than being rejected.
     */
    private final BlockingQueue workQueue; //タスクを格納したCueueクラスの配列
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS; // 保持する時間の単位を「秒」とする
    private static int poolSize = Runtime.getRuntime().availableProcessors(); //実行可能なタスク数
    private static Handler mainHandler; //メインスレッドのHandler

    /**
     * This eager instance must stay declared after poolSize and keepAliveUnit: static fields
     * initialise in order, and the constructor reads both.
     */
    public static AsyncExecutor instance = new AsyncExecutor(); //1つだけインスタンス化する

    /**
     * Core and maximum sizes are equal and core time-out is not enabled, so started threads stay
     * alive.
     */
    private AsyncExecutor() {

        //メインスレッドのHandlerの実体を作成する
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message message) {
                final int target = message.what;

                switch (target) {
                    //ここでは何も処理をしない
                }
            }
        };

        //Queueクラスを作成して変数に保持する
        workQueue = new LinkedBlockingQueue<Runnable>();

        //ThreadPoolExecutorを作成して変数に保持する
        executor = new ThreadPoolExecutor(
                poolSize,
                poolSize,
                1L,
                keepAliveUnit,
                workQueue);
    }

    //タスクはRunnableのインターフェースを実装している必要がある
    public static void execute(final ExportRunnable task) {
        // Runnable#run()がキューの先頭からワーカースレッドによって呼び出された
        // キューにタスクが無い状態で、RunnableをExecuteするとRunnable#run()は即座に実行される
        instance.executor.execute(task);
    }
}
