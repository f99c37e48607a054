package app.heartbeat;

import tasks.RecordId;

public interface HeartbeatProvider {
    /**
     * Returns a task for the header value. The shown implementation may resolve it to an empty
     * string.
     */
    RecordId getHeartbeatHeader();
}
