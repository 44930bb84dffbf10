// Stand-in for the Tnk offerwall SDK's TnkOfferwall (not on Maven Central): only the type
// TnkEmbedAdListFeedDialog holds.
package com.tnkfactory.ad;

public class TnkOfferwall {
}
