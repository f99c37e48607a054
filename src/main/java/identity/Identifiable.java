package identity;

import com.google.android.gms.common.api.internal.ApiKey;

/**
 * Contract for types that can report their ApiKey.
 */
public interface Identifiable {
  ApiKey getApiKey();
}
