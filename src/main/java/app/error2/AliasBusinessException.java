/*
 * An ApiException2 subtype that declares no members of its own.
 */
package app.error2;

import app.error.ApiException2;

public class AliasBusinessException extends ApiException2 {
}
