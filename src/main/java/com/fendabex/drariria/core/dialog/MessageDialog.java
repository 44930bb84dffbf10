package com.fendabex.drariria.core.dialog;

/**
 * A message with an OK button (BaseDialog without extras).
 */
public class MessageDialog extends BaseDialog {
}
