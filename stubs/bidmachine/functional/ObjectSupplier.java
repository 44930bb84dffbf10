// Stand-in for BidMachine's ObjectSupplier (the BidMachine SDK is not on Maven Central): supplies
// a value, such as a log message, when asked.
package functional;

public interface ObjectSupplier {
    Object get();
}
