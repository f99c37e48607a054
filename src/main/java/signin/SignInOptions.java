/*
 * Holds one immutable set of sign-in option values as an ApiOptions.Optional. DEFAULT has every
 * flag false and every string and time null. Equality follows the account name and four flags,
 * while the hash mixes all nine fields.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions.Optional {
    
    private final String accountName;
    
    private final String scopeList;
    
    private final Long expiryTime;
    
    private final Long issuedTime;
    
    private final boolean idTokenRequested;
    
    private final String serverClientId;
    
    private final boolean forceCodeExchange;
    
    private final boolean offlineAccess;
    
    private final boolean hostedDomainRequested;
    
    /**
     * Shared instance for callers that give no options; all fields are final, so it cannot change
     * after the class loads.
     */
    public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    
    /**
     * Package-private, so only DEFAULT and code in this package create instances. The parameter
     * order differs from the fields: offlineAccess comes before forceCodeExchange, and the
     * trailing Longs are expiryTime and then issuedTime.
     */
    SignInOptions(final boolean offlineAccess, final boolean forceCodeExchange, final String accountName, final boolean idTokenRequested, final String serverClientId, final String scopeList, final boolean hostedDomainRequested, final Long expiryTime, final Long issuedTime, final SignInOptionsBuilder builder) {
        this.accountName = accountName;
        this.offlineAccess = offlineAccess;
        this.forceCodeExchange = forceCodeExchange;
        this.idTokenRequested = idTokenRequested;
        this.hostedDomainRequested = hostedDomainRequested;
        this.expiryTime = expiryTime;
        this.issuedTime = issuedTime;
        this.scopeList = scopeList;
        this.serverClientId = serverClientId;
    }
    
    /**
     * Compares accountName and the four boolean flags only; expiryTime, issuedTime, scopeList and
     * serverClientId take no part.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SignInOptions) {
            final SignInOptions signInOptions = (SignInOptions)o;
            // Objects.equal compares with null-safe equals, so two null account names count as
            // equal, and booleans are compared as boxed values.
            return Objects.equal(this.accountName, signInOptions.accountName) && Objects.equal(this.offlineAccess, signInOptions.offlineAccess) && Objects.equal(this.forceCodeExchange, signInOptions.forceCodeExchange) && Objects.equal(this.idTokenRequested, signInOptions.idTokenRequested) && Objects.equal(this.hostedDomainRequested, signInOptions.hostedDomainRequested);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // The slot order fixes the hash value, so reordering these entries changes hashCode for
        // the same options.
        final Object[] array = new Object[9];
        array[0] = this.forceCodeExchange;
        array[1] = this.offlineAccess;
        array[2] = this.accountName;
        array[3] = this.idTokenRequested;
        array[4] = this.hostedDomainRequested;
        array[5] = this.expiryTime;
        array[6] = this.issuedTime;
        array[7] = this.scopeList;
        array[8] = this.serverClientId;
        return Objects.hashCode(array);
    }
}
