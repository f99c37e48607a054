/*
 * Checks bundled library pieces through their public entry points on the host JVM, using only
 * local resources. These are shared preferences, a Parcel, a MatrixCursor, the app's own package
 * and a throwaway HTTPS server on the loopback address. The tests share only the application
 * context held in ctx. The one test that changes a process-wide setting, the default TLS socket
 * factory, puts it back in a finally block.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.text.InputFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.emoji.EmojiTextHelper;
import app.net.http.HttpGetRequest;
import app.net.http.HttpResponse;
import app.permission.InstantAppDetector;
import app.permission.PackageHelper;
import app.signin.SignInResultCreator;
import appset.client.AppSetIdWithFallback;
import codec.ObjectWriter;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import drop.DroppedEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: the library pieces whose public entry runs on this host. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The Robolectric application is rebuilt for every test, so preferences written in one test
     * are not seen by another.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** With no Play services the App Set id comes from the local cache (one method: the cache is a singleton). */
    @Test
    public void appSetIdFallsBackToTheLocalCache() {
        AppSetIdInfo first = appSetId();
        // UUID.fromString throws on anything that is not a UUID, so calling it without using the
        // result is the format check.
        UUID.fromString(first.getId());
        assertEquals(AppSetIdInfo.SCOPE_APP, first.getScope());
        assertEquals(first.getId(), ctx.getSharedPreferences("app_set_id_storage", 0).getString("app_set_id", null));
        // A second request must return the value the first one cached, not a new random id.
        assertEquals(first.getId(), appSetId().getId());

        // 391 days is 391 x 24 x 60 x 60 x 1000 = 33,782,400,000 ms. The long literal keeps this
        // product, which is above the int range, from overflowing.
        long daysAgo391 = System.currentTimeMillis() - 391L * 24 * 60 * 60 * 1000;
        ctx.getSharedPreferences("app_set_id_storage", 0).edit()
                .putString("app_set_id", "old").putLong("app_set_id_last_used_time", daysAgo391).commit();
        // With a stored last-used time that old, the cached "old" id is replaced by a fresh UUID.
        String renewed = appSetId().getId();
        assertNotEquals("old", renewed);
        UUID.fromString(renewed);
    }

    private AppSetIdInfo appSetId() {
        Task<AppSetIdInfo> task = new AppSetIdWithFallback(ctx).getAppSetIdInfo();
        // The task completes asynchronously, so the test polls until it is done; on failure the
        // assertion message carries the task's exception.
        AppTestSupport.waitFor(task::isComplete);
        assertTrue(String.valueOf(task.getException()), task.isSuccessful());
        return task.getResult();
    }

    /** The proto writer encodes a dropped-event record by its field tags; an unknown type fails. */
    @Test
    public void objectWriterEncodesToProtoBytes() {
        ObjectEncoder<DroppedEvent> encoder = (event, out) -> {
            // The encoder maps eventsDroppedCount to field tag 1 and reason to tag 3.
            out.add(FieldDescriptor.builder("eventsDroppedCount").withProperty(AtProtobuf.builder().tag(1).build()).build(), event.getEventsDroppedCount());
            out.add(FieldDescriptor.builder("reason").withProperty(AtProtobuf.builder().tag(3).build()).build(), event.getReason());
        };
        ObjectWriter writer = ObjectWriter.builder().registerEncoder(DroppedEvent.class, encoder).build();

        byte[] bytes = writer.encodeToBytes(DroppedEvent.builder().setEventsDroppedCount(5).setReason(DroppedEvent.Reason.CACHE_FULL).build());

        // The bytes are compared exactly, so any change in tags, field order or value encoding
        // breaks this assertion.
        assertArrayEquals(new byte[] {0x08, 0x05, 0x18, 0x02}, bytes);
        // No encoder is registered for Object, so encoding one must throw EncodingException
        // instead of writing anything.
        assertThrows(EncodingException.class, () -> writer.encodeToBytes(new Object()));
    }

    /** One HTTPS GET against a server on 127.0.0.1 with a key made here: query encoded, header sent. */
    @Test
    public void httpGetReachesTheLocalServer() throws Exception {
        File dir = Files.createTempDirectory("j30tls").toFile();
        File store = new File(dir, "k.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "t", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).start();
        // Output is drained before waitFor so the child process cannot stall on a full pipe; exit
        // code 0 means the key store was written.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        // The same key store serves as the server's key and as the client's trust anchor, so the
        // self-signed certificate is accepted.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> header = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // building the URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The handler records the raw query and the X-T header for the assertions, then answers
        // 200 with a two-byte body whose length is declared up front.
        server.createContext("/p", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            header.set(exchange.getRequestHeaders().getFirst("X-T"));
            byte[] body = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The default socket factory is global to HttpsURLConnection, so the previous one is saved
        // here and restored in finally for later tests.
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/p";
            HttpResponse response = new HttpGetRequest(url, Map.of("q", "a b")).addHeader("X-T", "1").execute();

            assertEquals(200, response.code());
            assertEquals("ok", response.body());
            // The space in "a b" arrives as "+", the form-style encoding of query values.
            assertEquals("q=a+b", query.get());
            assertEquals("1", header.get());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(previous);
            server.stop(0);
            // The directory delete can succeed only after the key store file inside it is gone,
            // hence this order.
            store.delete();
            dir.delete();
        }
    }

    /** The cursor adapter inflates its layout and binds the row asked for, list and drop-down alike. */
    @Test
    public void cursorAdapterBindsRows() {
        // CursorAdapter needs an _id column; the names are read through column index 1.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
        cursor.addRow(new Object[] {1, "レギュラー"});
        cursor.addRow(new Object[] {2, "ハイオク"});
        C.ResourceCursorAdapter adapter = new C.ResourceCursorAdapter(ctx, android.R.layout.simple_list_item_1, cursor, false) {
            @Override
            public void bindView(View view, Context context, Cursor c) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(c.getString(1));
            }
        };
        FrameLayout parent = new FrameLayout(ctx);

        assertEquals(2, adapter.getCount());
        // getView with no recycled view inflates simple_list_item_1 and binds position 1;
        // getDropDownView does the same for position 0, so both paths are checked.
        assertEquals("ハイオク", ((TextView) adapter.getView(1, null, parent).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("レギュラー", ((TextView) adapter.getDropDownView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
    }

    /** Package lookups answer for this app, fail for an unknown package; this app is no instant app. */
    @Test
    public void packageHelperLooksUpThisApp() throws Exception {
        PackageHelper helper = new PackageHelper(ctx);

        assertEquals(ctx.getPackageName(), helper.getPackageInfo(ctx.getPackageName(), 0).packageName);
        assertEquals(ctx.getString(R.string.app_name), helper.getAppLabel(ctx.getPackageName()).toString());
        // A package that is not installed raises NameNotFoundException rather than returning null.
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getAppInfo("no.such.pkg", 0));
        assertFalse(helper.isCallerInstantApp());
        assertFalse(InstantAppDetector.isInstantApp(ctx));
    }

    /** A sign-in result written to a Parcel reads back with its status; a missing field is no success. */
    @Test
    public void signInResultReadsFromParcel() {
        // A result with a token reads back as success, while one with a null token does not.
        assertTrue(readBack(new zag(Arrays.asList("email", "profile"), "tok")).getStatus().isSuccess());
        assertFalse(readBack(new zag(Arrays.asList("email"), null)).getStatus().isSuccess());
    }

    private static zag readBack(zag result) {
        Parcel p = Parcel.obtain();
        try {
            result.writeToParcel(p, 0);
            // Writing leaves the position at the end, so it is rewound before the creator reads.
            // recycle in finally returns the Parcel even if reading throws.
            p.setDataPosition(0);
            return (zag) new SignInResultCreator().createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Without EmojiCompat configured only the always-on helper adds its filter; disabling strips it. */
    @Test
    public void emojiHelperFilters() {
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        // A helper built with false leaves the filters alone and returns the very same array
        // instance.
        assertSame(filters, new EmojiTextHelper(new TextView(ctx), false).filterInputs(filters));

        TextView tv = new TextView(ctx);
        EmojiTextHelper helper = new EmojiTextHelper(tv, true);
        InputFilter[] withEmoji = helper.filterInputs(filters);
        // With true, an emoji filter is appended after the existing length filter, giving two
        // entries.
        assertEquals(2, withEmoji.length);
        assertSame(filters[0], withEmoji[0]);
        assertEquals("EmojiInputFilter", withEmoji[1].getClass().getSimpleName());
        // Filtering an array that already holds the emoji filter returns it unchanged, so repeated
        // calls do not stack filters.
        assertSame(withEmoji, helper.filterInputs(withEmoji));

        tv.setFilters(withEmoji);
        // Disabling removes the emoji filter from the view, leaving only the original length
        // filter.
        helper.setEnabled(false);
        assertArrayEquals(filters, tv.getFilters());
        assertNull(helper.wrapTransformation(null));
    }
}
