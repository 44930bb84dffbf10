/*
 * Holds one mutable TransitionFactory and supports shallow copies through clone, which rethrows
 * CloneNotSupportedException as an unchecked RuntimeException.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.transition.TransitionFactory;

public final class a_2 implements Cloneable {
    public TransitionFactory transitionFactory;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
