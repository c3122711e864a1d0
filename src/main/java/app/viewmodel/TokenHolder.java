/*
 * Holds one final string value under the KeyCarrier type.
 */
package app.viewmodel;

import keys.KeyCarrier;

public final class TokenHolder implements KeyCarrier {
    public final String value;

    public TokenHolder(String value) {
        this.value = value;
    }
}
