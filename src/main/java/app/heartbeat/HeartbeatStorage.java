/*
 * Records, for each user agent, the UTC days on which a heartbeat was seen, in a SharedPreferences
 * file named after the application id. The days come back as HeartBeatResult entries until flush
 * empties the file. All three methods are synchronized on the instance, so an add never
 * interleaves with a read or a clear.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.heartbeatinfo.HeartBeatResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeats of one application id in SharedPreferences: for each user agent, the set of UTC days
 * (yyyy-MM-dd) it was recorded on, so a day counts once per agent.
 */
class HeartbeatStorage {
    private final SharedPreferences preferences;

    HeartbeatStorage(Context context, String applicationId) {
        this.preferences = context.getSharedPreferences("FirebaseAppHeartBeatStorage" + applicationId, Context.MODE_PRIVATE);
    }

    synchronized void addHeartbeat(long millis, String agent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be modified. Adding a day that is already present leaves the set unchanged.
        Set dates = new HashSet(this.preferences.getStringSet(agent, new HashSet()));
        dates.add(format.format(new Date(millis)));
        this.preferences.edit().putStringSet(agent, dates).commit();
    }

    synchronized List getEntries() {
        List entries = new ArrayList();
        for (Iterator it = this.preferences.getAll().entrySet().iterator(); it.hasNext(); ) {
            // Each value is cast to Set, which holds because addHeartbeat writes only string sets
            // to this file.
            Map.Entry entry = (Map.Entry) it.next();
            entries.add(HeartBeatResult.create((String) entry.getKey(), new ArrayList((Set) entry.getValue())));
        }
        return entries;
    }

    synchronized void flush() {
        this.preferences.edit().clear().commit();
    }
}
