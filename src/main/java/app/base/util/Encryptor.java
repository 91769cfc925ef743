/*
 * Produces a keyed digest of a text, written as lowercase hex, using the JDK's Mac.
 */
package app.base.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a text into the hex HMAC-SHA256 of it under the project's key.
 */
public class Encryptor {
    private final String key;

    public Encryptor(String key) {
        this.key = key;
    }

    public String encrypt(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key is used like an empty one. The key text gets a terminator appended and is
            // then encoded as UTF-8.
            mac.init(new SecretKeySpec((key != null ? key : "").concat("\0").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes exactly two hex digits, so the 32-byte SHA-256 result always
                // gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure in the provider or key setup becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
