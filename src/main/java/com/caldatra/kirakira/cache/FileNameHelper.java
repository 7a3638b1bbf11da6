/*
 * Makes fixed-length disk keys by MD5-hashing a url's UTF-8 bytes into 32 lowercase hex digits,
 * and url-encodes a search keyword as UTF-8.
 */
package com.caldatra.kirakira.cache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache keys (the MD5 hex of a url) and the search keyword's url encoding.
 */
public class FileNameHelper {

    public static String keyForUrl(String url) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                // b & 0xff turns the signed byte into 0..255, so each byte gives exactly two
                // digits: byte -1 becomes "ff", not "ffffffff".
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // wrapped, not declared.
            throw new RuntimeException(e);
        }
    }

    public static String encodeKeyword(String keyword) {
        try {
            // Spaces become "+" and non-ASCII characters become %XX escapes of their UTF-8 bytes.
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
