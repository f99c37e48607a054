/*
 * Wires into Firebase components as both HeartbeatProvider and HeartbeatRecorder, backed by a
 * HeartbeatStorage kept per app persistence key. recordHeartbeat appends a timestamp plus user
 * agent to storage on a background executor. getHeartbeatHeader reads every stored entry, clears
 * storage, and encodes the entries into one header string. Both storage paths lock the same
 * monitor, so a record cannot slip in between reading entries and flushing them. Both public calls
 * skip storage and resolve at once while the device user is locked.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

import com.google.firebase.FirebaseApp;

import com.google.firebase.inject.Provider;

import com.google.firebase.annotations.concurrent.Background;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.Task;

import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatResult;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatHeaderProvider implements HeartbeatProvider, HeartbeatRecorder {
    private final Context context;
    private final Executor executor;
    private final Provider heartbeatStore;
    private final Provider userAgentProvider;
    private final Set consumers;

    private HeartbeatHeaderProvider(Context context, String applicationId, Set consumers, Provider userAgentProvider,
            Executor executor) {
        // Wraps storage creation in a Provider lambda, so HeartbeatStorage is built only on the
        // first get(). The arguments are reordered to match the package-private constructor.
        this(() -> createHeartbeatStore(context, applicationId), consumers, executor, userAgentProvider, context);
    }

    /**
     * Accepts any storage provider directly, so storage can be supplied without going through
     * createHeartbeatStore.
     */
    HeartbeatHeaderProvider(Provider storageProvider, Set consumers, Executor executor, Provider userAgentProvider, Context context) {
        this.heartbeatStore = storageProvider;
        this.consumers = consumers;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    public static Component createComponent() {
        Qualified qualified = Qualified.qualified(Background.class, Executor.class);
        Class[] interfaces = {HeartbeatProvider.class, HeartbeatRecorder.class};

        // Declares required Context and FirebaseApp, the full set of HeartBeatConsumer instances,
        // an optional UserAgentPublisher provider and the background-qualified Executor.
        // createInstance then reads each of these back from the container.
        return Component
                .builder(HeartbeatHeaderProvider.class, interfaces)
                .add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatConsumer.class))
                .add(Dependency.optionalProvider(UserAgentPublisher.class)).add(Dependency.required(qualified))
                .factory((componentContainer) -> createInstance(qualified, componentContainer)).build();
    }

    private static HeartbeatHeaderProvider createInstance(Qualified qualifiedKey, ComponentContainer componentContainer) {
        Context context = componentContainer.get(Context.class);
        // The persistence key separates the stored heartbeats of different FirebaseApp instances.
        String applicationId = componentContainer.get(FirebaseApp.class).getPersistenceKey();
        Set consumers = componentContainer.setOf(HeartBeatConsumer.class);
        Provider userAgent = componentContainer.getProvider(UserAgentPublisher.class);
        Executor executor = (Executor) componentContainer.get(qualifiedKey);
        return new HeartbeatHeaderProvider(context, applicationId, consumers, userAgent, executor);
    }

    // Drains the stored heartbeats and returns them as gzip-compressed JSON in URL-safe Base64 without padding or wrapping.
    private String buildHeartbeatsHeader() throws IOException, JSONException {
        synchronized (this) {
            HeartbeatStorage storage = (HeartbeatStorage) this.heartbeatStore.get();
            List entries = storage.getEntries();
            // Flushing right after the read makes each header drain storage, so an entry appears
            // in at most one header.
            storage.flush();
            JSONArray entryArray = new JSONArray();
            for (int i = 0; i < entries.size(); i++) {
                HeartBeatResult entry = (HeartBeatResult) entries.get(i);
                JSONObject entryObject = new JSONObject();
                entryObject.put("agent", entry.getUserAgent());
                entryObject.put("dates", new JSONArray(entry.getUsedDates()));
                entryArray.put(entryObject);
            }
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", entryArray);
            // The payload shape is {"heartbeats":[{"agent":..,"dates":[..]}],"version":"2"}.
            payload.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
            try {
                // gzip writes into the Base64 stream, which writes into the byte buffer, so the
                // bytes are compressed first and then encoded.
                GZIPOutputStream gzipStream = new GZIPOutputStream(base64OutputStream);
                try {
                    // Failures while writing close the gzip stream before rethrowing, and a close
                    // failure is attached as suppressed.
                    gzipStream.write(payload.toString().getBytes("UTF-8"));
                } catch (Throwable error) {
                    try {
                        gzipStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                // Closing gzip writes its trailer, and closing Base64 afterwards emits the final
                // encoded bytes. The buffer is complete only after both closes.
                gzipStream.close();
            } catch (Throwable outerError) {
                try {
                    base64OutputStream.close();
                } catch (Throwable ex) {
                    outerError.addSuppressed(ex);
                }
                throw outerError;
            }
            base64OutputStream.close();
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    private static HeartbeatStorage createHeartbeatStore(Context context, String applicationId) {
        return new HeartbeatStorage(context, applicationId);
    }

    /**
     * Returns Void so it fits the callable passed to Tasks.call. Each call stores the current time
     * in milliseconds together with the user agent string.
     */
    private Void saveHeartbeat() {
        // Shares the monitor with buildHeartbeatsHeader.
        synchronized (this) {
            ((HeartbeatStorage) this.heartbeatStore.get())
                    .addHeartbeat(System.currentTimeMillis(), ((UserAgentPublisher) this.userAgentProvider.get()).getUserAgent());
            return null;
        }
    }

    @Override
    public Task getHeartbeatHeader() {
        // When UserManagerCompat.isUserUnlocked(context) is false, the task resolves to "" without touching storage.
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult("");
        }
        // Runs on the injected background executor, and an exception in building fails the
        // returned Task.
        return Tasks.call(this.executor, this::buildHeartbeatsHeader);
    }

    public Task recordHeartbeat() {
        // With no HeartBeatConsumer registered, nothing is recorded and the task resolves to
        // null.
        if (this.consumers.size() <= 0) {
            return Tasks.forResult(null);
        }
        // The locked-user check comes after the consumer check, and both return the same null
        // result.
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.executor, this::saveHeartbeat);
    }
}
