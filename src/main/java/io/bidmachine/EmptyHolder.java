/*
 * Declares an empty final class with no state and no behavior.
 */
package io.bidmachine;

public final class EmptyHolder {
}
