package app.heartbeat;

/**
 * Second interface HeartbeatHeaderProvider is registered under; it declares no calls of its own.
 */
public interface HeartbeatRecorder {
}
