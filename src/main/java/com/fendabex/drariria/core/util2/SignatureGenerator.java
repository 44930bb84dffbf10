/*
 * Computes a request signature in one static call; secret and message are both UTF-8 encoded, and
 * any crypto failure surfaces as GeneralSecurityException.
 */
package com.fendabex.drariria.core.util2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request signatures: lower-case hex of HMAC-SHA256(message) keyed with the media secret. */
public final class SignatureGenerator {
    private SignatureGenerator() {
    }

    public static String generateSignature(String secret, String message) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The & 0xff turns the signed byte into 0..255 so that %02x always gives two digits;
            // the 32-byte digest yields 64 hex characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
