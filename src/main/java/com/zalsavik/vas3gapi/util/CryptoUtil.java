/*
 * Turns text into hex cipher text and back with one fixed AES key. The constructor wraps the key's
 * UTF-8 bytes once; encrypt draws a fresh random IV, encrypts, prepends the IV and hex-encodes the
 * whole, and decrypt reverses those steps in the opposite order. toHex and fromHex are the only
 * conversion between the byte layout and the string form, so both sides must use this class's
 * layout.
 */
package com.zalsavik.vas3gapi.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "data" form field of the vas3g requests, and decrypts it on the service side.
 * AES/CBC/PKCS5Padding with the UTF-8 bytes of the key (16, 24 or 32 of them); a random IV is
 * put before the cipher text and the whole is written as lower-case hex, so it passes a form
 * field unchanged.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Equals the AES block size, which CBC requires for its IV.
     */
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Built once and reused; a new Cipher is taken for every call, so no cipher state is kept
     * between calls.
     */
    private final SecretKeySpec keySpec;

    public CryptoUtil(String key) {
        // SecretKeySpec does not check the length; a key that is not 16, 24 or 32 bytes fails
        // later in cipher.init, and any non-ASCII character adds extra UTF-8 bytes.
        keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
    }

    public String encrypt(String plainText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV each time makes equal plaintexts encrypt to different outputs.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        // PKCS5 padding rounds up to the next 16 bytes: 5 bytes become 16, and exactly 16 become
        // 32.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));

        // The layout is IV then cipher text, so 5 bytes of plaintext give 16 + 16 = 32 bytes, or
        // 64 hex characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return toHex(out);
    }

    public String decrypt(String cipherText) throws Exception {
        byte[] in = fromHex(cipherText);
        // At least one cipher block must follow the IV; a length that is not a whole number of
        // blocks fails later in doFinal.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are read back as the IV written by encrypt.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte -1 (0xff) shifted right by 4 is still -1, and
            // masking gives 15, so 'f'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit also accepts upper-case letters and returns -1 for anything that is
            // not hex.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string");
            }
            // For "a3": (10 << 4) | 3 = 163, which the cast stores as byte -93.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
