/*
 * Holds two mutable Long values, each null until assigned, with no behavior.
 */
package io.bidmachine;

public final class LongPair {

    public Long firstValue;

    public Long secondValue;

}
