/*
 * Builds a lookup from PositionData ordinals to case numbers 1 to 4 for the four corner positions.
 * Every other constant keeps 0, and so does a corner whose constant is missing at runtime, because
 * the NoSuchFieldError is ignored.
 */
package app.mediaview;

import io.bidmachine.PositionData;

// Switch indices for PositionData constants.
public abstract class PositionDataMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PositionData.values().length];
        try {
            mapping[PositionData.TopLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PositionData.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PositionData.BottomLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PositionData.BottomRight.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
