// Stand-in for the Firebase encoders' numbered proto enum (Firebase is not on Maven Central): an
// enum constant with its wire number.
package encoding;

public interface NumberedEnum {
    int getNumber();
}
