package app.heartbeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: the heartbeat header (package-private constructor, hence this package). */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatHeaderProviderTest {

    /** A recorded heartbeat comes back once in the gzip/Base64 header (org.json writes "/" as "\/"), then the store is drained. */
    @Test
    public void headerCarriesTodaysHeartbeatOnce() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        HeartbeatHeaderProvider provider = new HeartbeatHeaderProvider(() -> new HeartbeatStorage(ctx, "k"),
                Set.of(new HeartBeatConsumer() {}), Runnable::run, () -> (UserAgentPublisher) () -> "agent/1", ctx);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));

        provider.recordHeartbeat();

        assertEquals("{\"heartbeats\":[{\"agent\":\"agent\\/1\",\"dates\":[\"" + day.format(new Date()) + "\"]}],\"version\":\"2\"}",
                decode(provider.getHeartbeatHeader()));
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", decode(provider.getHeartbeatHeader()));
    }

    private static String decode(Task header) throws Exception {
        byte[] zipped = Base64.decode((String) header.getResult(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
