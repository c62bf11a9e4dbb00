/*
 * Starts the risk control engine, keeps the UUID it reports, and offers AES helpers keyed from MD5
 * hashes. initialize feeds device IDs through Params, then requests a UUID whose callback fills
 * the static uuid field. aesEncrypt and aesDecrypt derive the same key and IV from key and header,
 * so a value decrypts only with the pair used to encrypt it. Both carry the ciphertext as
 * unpadded, unwrapped Base64.
 */
package com.melrovio.sdk;

import android.util.Base64;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.log.Logs;
import com.bravavik.android.platform.Platform;
import com.sdk.engine.AIDParams;
import com.sdk.engine.IDParams;
import com.sdk.engine.RiskControlEngine;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Risk {
    /**
     * Stays empty until the UUID callback delivers a value of type 1 or 2, so readers must handle
     * the empty default.
     */
    public static String uuid = "";

    /**
     * Gives the engine the device ID list and the OAID, each read from Platform every time the
     * engine asks.
     */
    public static class Params implements IDParams {
        @Override
        public List getIDList() {
            return Platform.getIdList();
        }

        @Override
        public String getOaid() {
            return Platform.getOaid();
        }
    }

    public static String aesDecrypt(String key, String header, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = md5(key);
            // The key is the 16 raw MD5 bytes, which gives AES-128. The IV is the 16-character
            // uppercase hex from md5Str16 of key plus header, encoded as 16 ASCII bytes, which
            // matches the AES block size.
            byte[] iv = md5Str16(key.concat(header)).toUpperCase(Locale.US).getBytes(Charset.forName("utf-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            // Decoding uses the same flags as aesEncrypt so that its output round-trips. Any
            // listed crypto failure returns an empty string here, while aesEncrypt returns null.
            byte[] encrypted = Base64.decode(text.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String aesEncrypt(String key, String header, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = md5(key);
            byte[] iv = md5Str16(key.concat(header)).toUpperCase(Locale.US).getBytes(Charset.forName("utf-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(text.getBytes());
            byte[] buf = Base64.encode(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
            return new String(buf, StandardCharsets.US_ASCII);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initialize() {
        Logs.log("initialize");
        AIDParams params = new AIDParams();
        params.setIDParams(new Params());
        RiskControlEngine.setLogEnable(false);
        int ret = RiskControlEngine.init(AppHost.INSTANCE.getContext(), params);
        // A nonzero result is only logged, and the UUID request still runs.
        if (ret != 0) {
            Logs.error("initialize");
        }
        initializeUuid();
    }

    public static void initializeUuid() {
        int ret = RiskControlEngine.getUUID((uuid, type) -> {
            Logs.log("onInitializeUuid - type(%d) uuid(%s)", type, uuid);
            // Other callback types are logged but leave uuid unchanged.
            if (type == 1 || type == 2) {
                Risk.uuid = uuid;
            }
        });
        Logs.log("initializeUuid - %d", ret);
    }

    private static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    private static byte[] md5(String content) {
        if (isEmpty(content)) {
            // Null or empty content skips hashing and returns a new 16-byte array, and a missing
            // MD5 provider returns the same.
            return new byte[16];
        }
        byte[] digest = new byte[16];
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(content.getBytes(Charset.defaultCharset()));
            return md5Digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return digest;
        }
    }

    public static String md5Str16(String content) {
        String str32 = toHexString(md5(content));
        if (isEmpty(str32)) {
            return "";
        } else {
            // Keeps hex characters 8 through 23 of the 32-character MD5 string, which are the
            // middle 16, so the result is 16 uppercase hex digits.
            return str32.substring(8, 24);
        }
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static String toHexString(byte[] bArray) {
        if (bArray == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(bArray.length * 2);
        for (int i = 0; i < bArray.length; i++) {
            // Each byte becomes two uppercase digits, high nibble first. The masks remove sign
            // extension, so byte -1 (0xFF) gives "FF".
            sb.append(HEX_DIGITS[(bArray[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bArray[i] & 0x0f]);
        }
        return sb.toString();
    }
}
