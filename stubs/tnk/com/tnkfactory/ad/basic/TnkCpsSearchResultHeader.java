// Stand-in for the Tnk offerwall SDK's TnkCpsSearchResultHeader (not on Maven Central): only its
// FilterOption type.
package com.tnkfactory.ad.basic;

public class TnkCpsSearchResultHeader {
    public static class FilterOption {
    }
}
