package drop;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Time of a dropped event and the reason it was dropped.
 */
public final class DroppedEvent {

  private static final DroppedEvent DEFAULT = DroppedEvent.builder().build();

  private final long eventTime;
  private final Reason reason;

  DroppedEvent(long eventTime, Reason reason) {
    this.eventTime = eventTime;
    this.reason = reason;
  }

  public static Builder builder() {
    return new Builder();
  }

  public long getEventTime() {
    return eventTime;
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
   * Unset fields build as event time 0 and REASON_UNKNOWN. Setters return this for chaining, and
   * build may be called repeatedly.
   */
  public static final class Builder {
    private long eventTime = 0;
    private Reason reason = Reason.REASON_UNKNOWN;

    Builder() {
    }

    public DroppedEvent build() {
      return new DroppedEvent(eventTime, reason);
    }

    public Builder setEventTime(long value) {
      this.eventTime = value;
      return this;
    }

    public Builder setReason(Reason value) {
      this.reason = value;
      return this;
    }
  }
}
