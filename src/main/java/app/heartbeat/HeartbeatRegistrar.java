package app.heartbeat;

import components.ComponentDefinition;

public abstract class HeartbeatRegistrar {
    public static ComponentDefinition createComponent() {
        // An empty HeartbeatSubscriber. Its presence alone makes the subscriber set in
        // recordHeartbeat non-empty.
        return ComponentDefinition.ofInstance(new HeartbeatSubscriber() {
        }, HeartbeatSubscriber.class);
    }

}
