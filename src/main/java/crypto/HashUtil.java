package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtil {
    /** SHA-256 of the UTF-8 text as lower-case hex, or null when the digest is unavailable. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
