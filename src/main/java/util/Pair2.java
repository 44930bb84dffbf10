package util;

/**
 * An immutable pair. The rewarded video adapters keep each loaded ad with its listener in one;
 * some read the ad as {@code first}, others as {@code ad} (the same value).
 */
public class Pair2<A, B> {
    public final A first;
    public final B second;
    public final A ad;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
        this.ad = first;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
