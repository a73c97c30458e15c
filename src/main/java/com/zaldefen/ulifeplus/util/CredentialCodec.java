package com.zaldefen.ulifeplus.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the credentials kept in the settings. A value is stored together with the time it was
 * saved; keyFromTime turns that time into the key. encrypt gives Base64 of a random 16-byte IV
 * followed by the AES/CBC cipher text, under the first 16 bytes of SHA-256 of the key.
 */
public final class CredentialCodec {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private CredentialCodec() {
    }

    /** The key for a value saved at the given time: the hex MD5 of the decimal time. */
    public static String keyFromTime(long time) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(time).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses encrypt. Returns "" when the text was not encrypted with this key. */
    public static String decode(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
