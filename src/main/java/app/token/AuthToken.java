/*
 * Holds a single token string and bases equality, hash code and string form on it alone, so two
 * instances with equal tokens, or both null, compare equal.
 */
package app.token;

import tostring.ToStringBuilder;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AuthToken {
    /**
     * Mutable and used in hashCode, so it must not change while the instance is a key in a
     * hash-based collection.
     */
    public String token;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        return Objects.equal(this.token, ((AuthToken) obj).token);
    }

    @Override
    public final int hashCode() {
        // The hash of a one-element array is 31 plus the token's hash, or 31 for null, which
        // matches equals.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add(this.token, "token");
        return builder.toString();
    }
}
