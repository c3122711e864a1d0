/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortevio.util;

public final class Placeholder {
}
