/*
 * Enumerates seven web event kinds, covering rewards, inquiries, errors and image removal.
 */
package com.fendabex.drariria.core.uistate;

public enum WebEventType {
    REFRESH_REWARD,
    ADID,
    ERROR,
    REWARD,
    INQUIRY,
    INQUIRY_ETC,
    REMOVE_IMAGE
}
