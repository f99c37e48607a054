/*
 * Keeps an app-scoped App Set ID in a private SharedPreferences file, as a random UUID together
 * with its creation time and last-used time. getInstance hands out one shared instance built on
 * the application context. getAppSetIdInfo runs readOrCreate on a single-thread executor, so
 * requests are served one at a time in the order they arrive, and each one refreshes the last-used
 * time that getExpirationTime reads. A scheduler also runs an expiry check once a day, and
 * clearAppSetId removes the ID and its last-used time.
 */
package appset.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Google Play開発者サービスが使えないときに、端末内で作ったApp Set ID(アプリ単位)を返す。
 * IDは最後に使われてから390日で失効する。
 */
final class AppSetIdCache implements AppSetIdClient {
    /**
     * Set lazily by getInstance, and read or written only through that synchronized method.
     */
    private static AppSetIdClient instance = null;
    private final Context context;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    AppSetIdCache(Context context) {
        this.context = context;
        // Checks the expiry at once and then once a day.
        this.scheduler.scheduleAtFixedRate(new ExpiryCheckTask(this, null), 0, 86400, TimeUnit.SECONDS);
    }

    static synchronized AppSetIdClient getInstance(Context context) {
        Preconditions.checkNotNull(context, "Context must not be null");
        if (instance == null) {
            instance = new AppSetIdCache(context.getApplicationContext());
        }
        return instance;
    }

    static Context getContext(AppSetIdCache cache) {
        return cache.context;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        TaskCompletionSource<AppSetIdInfo> taskSource = new TaskCompletionSource<>();
        // The task is returned at once and is completed later on the executor thread.
        this.executor.execute(() -> readOrCreate(taskSource));
        return taskSource.getTask();
    }

    /**
     * 最後に使われた時刻から390日後の失効時刻。使われたことがなければ-1。
     */
    protected final long getExpirationTime() {
        long lastUsed = getPreferences(this.context).getLong("app_set_id_last_used_time", -1L);
        if (lastUsed != -1L) {
            // 33696000000 ms is 390 × 86400000 ms, which is 390 days.
            return lastUsed + 33696000000L;
        }
        return -1L;
    }

    final void readOrCreate(TaskCompletionSource<AppSetIdInfo> taskSource) {
        String id = getPreferences(this.context).getString("app_set_id", null);
        long expiration = getExpirationTime();
        try {
            // A missing last-used time gives an expiration of -1, so any current time exceeds it
            // and a stored ID is replaced as well.
            if (id == null || DefaultClock.getInstance().currentTimeMillis() > expiration) {
                // No ID yet, or it expired: a new one is stored with its creation time.
                id = UUID.randomUUID().toString();
                // commit is synchronous and returns false on failure. Each failed write becomes an
                // exception that fails the task, while writes committed before it are kept.
                if (!getPreferences(this.context).edit().putString("app_set_id", id).commit()) {
                    throw new Exception("Failed to store the app set ID.");
                }
                storeLastUsedTime(this.context);
                long now = DefaultClock.getInstance().currentTimeMillis();
                if (!getPreferences(this.context).edit().putLong("app_set_id_creation_time", now).commit()) {
                    throw new Exception("Failed to store the app set ID creation time.");
                }
            } else {
                storeLastUsedTime(this.context);
            }
            taskSource.setResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
        } catch (Exception e) {
            taskSource.setException(e);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }

    /**
     * Removes only the ID and its last-used time, so the next readOrCreate creates a new ID.
     */
    protected static final void clearAppSetId(Context context) {
        getPreferences(context).edit().remove("app_set_id").commit();
        getPreferences(context).edit().remove("app_set_id_last_used_time").commit();
    }

    private static void storeLastUsedTime(Context context) throws Exception {
        long now = DefaultClock.getInstance().currentTimeMillis();
        if (!getPreferences(context).edit().putLong("app_set_id_last_used_time", now).commit()) {
            throw new Exception("Failed to store the app set ID last used time.");
        }
    }
}
