/*
 * Shared helpers: two background dispatch queues, a SecureRandom used for random strings, and AES
 * in CBC and IGE modes, with every cipher failure rethrown as an unchecked IllegalStateException.
 */
package org.telegram.messenger;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utilities {

    public static volatile DispatchQueue globalQueue = new DispatchQueue("globalQueue");
    public static volatile DispatchQueue searchQueue = new DispatchQueue("searchQueue");
    public static SecureRandom random = new SecureRandom();

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String generateRandomString() {
        return generateRandomString(16);
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits; length 0 gives an empty
     * string and a negative length throws.
     */
    public static String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /** AES-CBC with PKCS#5 padding; the key length (16, 24 or 32 bytes) picks the AES size. */
    public static byte[] aesCbcEncrypt(byte[] data, byte[] key, byte[] iv) {
        return aesCbc(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesCbcDecrypt(byte[] data, String key, byte[] iv) {
        // The key string's UTF-8 bytes are the key, so it must encode to 16, 24 or 32 bytes, for
        // example 32 ASCII characters for AES-256.
        return aesCbc(Cipher.DECRYPT_MODE, data, key.getBytes(StandardCharsets.UTF_8), iv);
    }

    private static byte[] aesCbc(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Only the first 16 bytes of iv are used; PKCS#5 pads encrypted output to the next
            // multiple of 16, so 20 bytes become 32, and 16 bytes also become 32.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 0, 16));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES-IGE over buffer[offset, offset + length) in place; the key is 32 bytes, the IV 32 bytes
     * (previous cipher block, then previous plain block). Only whole 16-byte blocks are
     * processed. With changeIv the IV is left at the state after the last block.
     */
    public static void aesIgeEncryptionByteArray(byte[] buffer, byte[] key, byte[] iv, boolean encrypt, boolean changeIv, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"));
            byte[] prevCipher = new byte[16];
            byte[] prevPlain = new byte[16];
            if (encrypt) {
                System.arraycopy(iv, 0, prevCipher, 0, 16);
                System.arraycopy(iv, 16, prevPlain, 0, 16);
            } else {
                System.arraycopy(iv, 16, prevCipher, 0, 16);
                System.arraycopy(iv, 0, prevPlain, 0, 16);
            }
            byte[] block = new byte[16];
            byte[] input = new byte[16];
            // With length 40, blocks start at offset and offset + 16, and the last 8 bytes are
            // left unchanged.
            for (int pos = offset; pos + 16 <= offset + length; pos += 16) {
                // The input block is saved before its buffer slot is overwritten, since it becomes
                // the next chaining value.
                System.arraycopy(buffer, pos, input, 0, 16);
                for (int i = 0; i < 16; i++) {
                    // Each block is E(input xor prevCipher) xor prevPlain. In decrypt mode the IV
                    // halves are loaded swapped, so prevCipher holds the previous output and
                    // prevPlain the previous input, and the same loop computes IGE decryption.
                    block[i] = (byte) (input[i] ^ prevCipher[i]);
                }
                byte[] out = cipher.doFinal(block);
                for (int i = 0; i < 16; i++) {
                    out[i] ^= prevPlain[i];
                }
                System.arraycopy(out, 0, buffer, pos, 16);
                System.arraycopy(out, 0, prevCipher, 0, 16);
                System.arraycopy(input, 0, prevPlain, 0, 16);
            }
            if (changeIv) {
                // Either branch leaves the IV as the last ciphertext block followed by the last
                // plaintext block, so a following call continues the chain.
                if (encrypt) {
                    System.arraycopy(prevCipher, 0, iv, 0, 16);
                    System.arraycopy(prevPlain, 0, iv, 16, 16);
                } else {
                    System.arraycopy(prevPlain, 0, iv, 0, 16);
                    System.arraycopy(prevCipher, 0, iv, 16, 16);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
