/*
 * Turns a string into the lowercase hex text of its MD5 digest, two characters per byte.
 */
package com.ralvador.oauth.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    public static String md5Hex(String src) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");

            // getBytes uses the platform default charset, so the same text can hash differently
            // under another charset.
            byte[] bs = messageDigest.digest(src.getBytes());
            String hexString = "";
            for (byte b : bs) {
                // Masking turns a signed byte into 0 to 255, for example -1 becomes 255 and gives
                // "ff".
                int v = b & 0XFF;
                // Values below 16 get a leading zero so each byte stays two characters, for
                // example 10 gives "0a" rather than "a".
                if (v < 16 && v >= 0) {
                    hexString += "0" + Integer.toHexString(v);
                }
                else {
                    hexString += Integer.toHexString(v);
                }
            }
            return hexString;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers receive an empty string when MD5 is not available.
            return "";
        }
    }
}
