// Stand-in for the Tnk offerwall SDK's AssertData (not on Maven Central): an analytics document,
// its name and its JSON body.
package com.tnkfactory.ad.tnkassert;

public abstract class AssertData {
    public abstract String getDocName();

    public abstract String postData();
}
