/*
 * Hashes text to lowercase hex MD5, used for passwords salted with the phone number and for a
 * device id built from the push token and the phone.
 */
package net.zennoria.artedu.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String digest(String text) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF stops negative bytes from sign-extending, and %02x keeps leading
            // zeros: 0x0A gives 0a and -1 gives ff.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The phone number salts the password, so one password gives a different value per account.
     */
    public static String encryptPassword(String phone, String password) {
        return encryptPassword(phone + password);
    }

    public static String encryptPassword(String password) {
        try {
            return digest(password);
        } catch (NoSuchAlgorithmException e) {
            // Callers get null when the MD5 algorithm is unavailable.
            return null;
        }
    }

    /**
     * Ties a check-code request to this install (push token) and the phone number.
     */
    public static String getDeviceId(String phone) {
        // Token and phone are joined with no separator before hashing.
        return encryptPassword(UserLocalStore.getInstance().getDeviceToken() + phone);
    }
}
