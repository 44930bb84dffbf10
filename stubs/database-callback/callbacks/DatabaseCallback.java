// Stand-in for the outside library's database callback type that DatabaseConfiguration holds; the
// library is unknown, so this is only the type.
package callbacks;

public interface DatabaseCallback {
}
