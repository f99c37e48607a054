package drop;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Count of dropped events and the reason they were dropped.
 */
public final class DroppedEvent {

  private static final DroppedEvent DEFAULT = DroppedEvent.builder().build();

  private final long eventsDroppedCount;
  private final Reason reason;

  DroppedEvent(long eventsDroppedCount, Reason reason) {
    this.eventsDroppedCount = eventsDroppedCount;
    this.reason = reason;
  }

  public static Builder builder() {
    return new Builder();
  }

  public long getEventsDroppedCount() {
    return eventsDroppedCount;
  }

  public Reason getReason() {
    return reason;
  }

  /* Dropped Event Reason Enumerator. */
  public enum Reason implements ProtoEnum {
    /**
     * Codes are set explicitly per constant, so getNumber stays fixed if constants are reordered;
     * they currently run 0 to 6 without gaps.
     */
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int code;

    Reason(int code) {
      this.code = code;
    }

    @Override
    public int getNumber() {
      return code;
    }
  }

  /**
   * Unset fields build as a count of 0 and REASON_UNKNOWN. Setters return this for chaining, and
   * build may be called repeatedly.
   */
  public static final class Builder {
    private long eventsDroppedCount = 0;
    private Reason reason = Reason.REASON_UNKNOWN;

    Builder() {
    }

    public DroppedEvent build() {
      return new DroppedEvent(eventsDroppedCount, reason);
    }

    public Builder setEventsDroppedCount(long value) {
      this.eventsDroppedCount = value;
      return this;
    }

    public Builder setReason(Reason value) {
      this.reason = value;
      return this;
    }
  }
}
