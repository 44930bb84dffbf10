/*
 * Lists client platforms, each carrying a fixed integer code returned by getNumber, with 0 for
 * unknown.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum PlatformType implements NumberedEnum {
  UNKNOWN_OS(0),
  ANDROID(1),
  IOS(2),
  WEB(3);


  public final int number;

  private PlatformType(int value) {
    this.number = value;
  }

  @Override
  public final int getNumber() {
    return number;
  }
}
