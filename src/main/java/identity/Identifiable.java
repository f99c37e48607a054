package identity;

import ids.RecordId;

/**
 * Contract for types that can report their RecordId.
 */
public interface Identifiable {
  RecordId getId();
}
