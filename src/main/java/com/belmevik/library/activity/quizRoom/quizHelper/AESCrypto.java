/*
 * Encrypts and decrypts strings with AES in CBC mode and packs the IV and the ciphertext into one
 * Base64 string. All four public methods forward to the private encrypt and decrypt. Both
 * directions derive the key from the key string the same way, so a text decrypts only under the
 * string it was encrypted with.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with key = SHA-256 of the key string. Output is Base64 (NO_WRAP) of a
 * random 16-byte IV followed by the cipher bytes.
 */
public class AESCrypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom secureRandom = new SecureRandom();

    public static String encryptionUtil(String key, String plain) throws Exception {
        return encrypt(key, plain);
    }

    public static String decryptUtils(String key, String cipher) throws Exception {
        return decrypt(key, cipher);
    }

    /**
     * Gives the same result as encryptionUtil, but the plaintext comes first and the key second.
     */
    public static String encryptPlainText(String plain, String key) throws Exception {
        return encrypt(key, plain);
    }

    public static String decryptPlainText(String key, String cipher) throws Exception {
        return decrypt(key, cipher);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 always yields 32 bytes, so any key string gives an AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(keyBytes, "AES");
    }

    private static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on each call makes equal plaintexts encrypt differently; decrypt reads the IV
        // back from the first 16 bytes.
        secureRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        // PKCS5 pads to whole 16-byte blocks: a 5-byte "hello" gives 16 cipher bytes, 32 bytes
        // with the IV, and 44 Base64 characters.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(String key, String cipherText) throws Exception {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOfRange(in, 0, IV_LENGTH)));
        // Input shorter than 16 bytes makes the length negative, and the call throws; a wrong key
        // usually fails the padding check and throws too.
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
