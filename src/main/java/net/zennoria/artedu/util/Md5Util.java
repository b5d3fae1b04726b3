/*
 * Returns the MD5 digest of a string as 32 uppercase hexadecimal characters, or null if the MD5
 * algorithm is not available.
 */
package net.zennoria.artedu.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5Hex(String str) {
        final MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (final Exception ex) {
            System.out.println(ex.toString());
            return null;
        }

        final char[] charArray = str.toCharArray();
        final byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits, so characters above
            // U+00FF are not hashed as their UTF-8 bytes.
            byteArray[i] = (byte) charArray[i];
        }
        final byte[] md5Bytes = md5.digest(byteArray);
        final StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // A byte below 0x10 gives only one hex digit, so a 0 is put in front to keep two
            // digits per byte.
            if(Integer.toHexString(0xFF & md5Bytes[i]).length() == 1){//不足两位数时需要补0
                hexValue.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
            }else{
                hexValue.append(Integer.toHexString(0xFF & md5Bytes[i]));
            }
        }
        return hexValue.toString().toUpperCase();
    }
}
