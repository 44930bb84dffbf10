/*
 * Holds two mutable String values, each null until assigned, with no behavior.
 */
package io.bidmachine;

public final class StringPair {

    public String first;

    public String second;

}
