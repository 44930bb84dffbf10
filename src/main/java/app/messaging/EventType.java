/*
 * Lists message event kinds, each carrying a fixed integer code returned by getNumber, with 0 for
 * unknown.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum EventType implements NumberedEnum {
  UNKNOWN_EVENT(0), 
  MESSAGE_DELIVERED(1), 
  MESSAGE_OPEN(2);


  public final int number;

  private EventType(int value) {
    this.number = value;
  }

  @Override
  public final int getNumber() {
    return number;
  }
}
