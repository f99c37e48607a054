package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public abstract class HeartbeatRegistrar {
    public static Component createComponent() {
        // An empty HeartBeatConsumer. Its presence alone makes the subscriber set in
        // recordHeartbeat non-empty.
        return Component.intoSet(new HeartBeatConsumer() {
        }, HeartBeatConsumer.class);
    }

}
