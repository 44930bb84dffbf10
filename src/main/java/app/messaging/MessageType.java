/*
 * Lists message kinds, each carrying a fixed integer code returned by getNumber, with 0 meaning
 * unknown.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum {
  UNKNOWN(0), 
  DATA_MESSAGE(1), 
  TOPIC(2), 
  DISPLAY_NOTIFICATION(3);


  public final int number;

  private MessageType(int value) {
    this.number = value;
  }

  @Override
  public final int getNumber() {
    return number;
  }
}
