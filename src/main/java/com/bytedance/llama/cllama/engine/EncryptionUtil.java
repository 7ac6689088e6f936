/*
 * Decrypts and builds AES-GCM messages whose Base64 form is an 8-byte nonce prefix followed by
 * ciphertext and a 12-byte tag. The nonce is widened to 12 bytes by zero-filling the last four, so
 * EncryptGCM, DecryptGCM and DecodeIceParams all agree on it. DecodeIceParams also parses the
 * plaintext as type-length-value records into a Token. GenerateDigest and VerifyDigest run GCM
 * with an empty plaintext to tag a message passed as associated data, and CalculateHMAC computes
 * HMAC-SHA256 keyed by the app ID string. The methods are static and keep no state, and each
 * cryptographic one catches its errors and reports them as null, an empty string or false.
 */
package com.bytedance.llama.cllama.engine;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding"; // 使用 GCM 模式的 AES
    /**
     * The tag length is in bits: 96 bits puts a 12-byte tag after every ciphertext, so decoded
     * input shorter than 8 + 12 bytes fails decryption.
     */
    private static final int GCM_TAG_LENGTH = 96; // GCM 认证标签长度（96 位）
    /**
     * Records may be separated by 0xFF bytes; the parser skips any run of them before it reads a
     * type byte.
     */
    private static final byte TypePadding =  -1;
    private static final byte TypeClientIcePwd =  1;
    private static final byte TypeServerIcePwd =  2;
    private static final byte TypeExpireAt =  3;
    private static final byte TypeAppID =  4;
    private static final byte TypeOs =  5;
    private static final byte TypeSdkVersion =  6;
    /**
     * Only 8 nonce bytes travel with the message; REAL_NONCE_LEN is the size GCM receives, with
     * bytes 8 to 11 left zero.
     */
    private static final int TRANS_NONCE_LEN = 8;
    private static final int REAL_NONCE_LEN = 12;
    /**
     * msgKey takes the first 16 client-password bytes; msgKey256 is those same 16 bytes followed
     * by the first 16 server-password bytes.
     */
    private static final int MsgKeyLen = 16;
    private static final int MsgKey256Len = 32;

    private static final String ALGORITHM = "HmacSHA256";

    /**
     * Recomputes the HMAC of the message under the app ID and compares it byte for byte with the
     * supplied value.
     */
    private static boolean AuthenticateMessage(String encryptedMessage, String appId, byte[] hmac) {
        byte[] localHmac = CalculateHMAC(encryptedMessage, appId);
        return Arrays.equals(localHmac, hmac);
    }

    /**
     * Key and data are both encoded with the platform default charset; any exception, such as an
     * unavailable algorithm or a rejected key, returns null.
     */
    public static byte[] CalculateHMAC(String data, String appId) {
        byte[] hmacBytes = null;

        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(appId.getBytes(), ALGORITHM));
            hmacBytes = mac.doFinal(data.getBytes());
        } catch (Exception e) {
            return null;
        }

        return hmacBytes;
    }

    /**
     * Decrypts the same way as DecryptGCM, then walks the plaintext as records and returns a Token
     * only when both ICE passwords are present; bad Base64, a wrong key, a failed tag check or a
     * malformed record all return null.
     */
    public static Token DecodeIceParams(String encrypted_msg, String key) {
        try {
            byte[] nonce;
            // 提取 nonce
            byte[] encryptedData = Base64.decode(encrypted_msg, Base64.DEFAULT);
            byte[] nonceWithPadding = new byte[REAL_NONCE_LEN];
            // Example: 30 decoded bytes give nonce bytes 0-7 plus four zero bytes and a 22-byte
            // ciphertext whose last 12 bytes are the tag; fewer than 8 decoded bytes make this
            // copy throw, which ends in null.
            System.arraycopy(encryptedData, 0, nonceWithPadding, 0, TRANS_NONCE_LEN);
            nonce = nonceWithPadding;

            // 提取密文
            int ciphertextLength = encryptedData.length - TRANS_NONCE_LEN;
            byte[] ciphertext = new byte[ciphertextLength];
            System.arraycopy(encryptedData, TRANS_NONCE_LEN, ciphertext, 0, ciphertextLength);

            // 将 Base64 编码的密钥解码为字节数组
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);

            // 创建 SecretKeySpec 对象，将密钥字节数组包装为 AES 密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            // 创建 GCMParameterSpec 对象，设置 GCM 认证标签长度和随机数
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, nonce);

            // 创建 Cipher 对象，并指定 AES/GCM/NoPadding 转换
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            // 初始化 Cipher 对象为解密模式，并设置密钥和 GCMParameterSpec
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);

            // 执行解密操作
            byte[] outPlaintext = cipher.doFinal(ciphertext);

            // 解析属性
            Token token = new Token();
            // Parsing is reached only after doFinal has verified the tag, so a wrong key or an
            // altered byte has already thrown and returned null.
            token.msgKey = new byte[MsgKeyLen];
            token.msgKey256 = new byte[MsgKey256Len];
            int pos = 0;
            // Each record is a type byte, a length byte and that many value bytes, and the loop
            // ends normally only when pos lands exactly on the end. Example: FF 01 10 <16 bytes>
            // 02 10 <16 bytes> skips the FF, reads the client value at positions 3-18 and the
            // server value at 21-36, then stops with pos 37 equal to the length.
            while(true) {
                // 跳过填充字节
                while(outPlaintext.length > pos && outPlaintext[pos] == TypePadding) {
                    pos++;
                }
                if (pos == outPlaintext.length) {
                    break;
                }
                // A type byte without its length byte is malformed.
                if(outPlaintext.length < pos + 2) {
                    return null;
                }
                byte type = outPlaintext[pos++];
                // The length is a signed byte, so only 0 to 127 are usable; a length byte of 0x80
                // or higher reads as negative, which makes copyOfRange throw and the call return
                // null.
                byte valLen = outPlaintext[pos++];
                // A value that runs past the end of the plaintext rejects the token.
                if(outPlaintext.length < pos + valLen) {
                    return null;
                }
                byte[] val = Arrays.copyOfRange(outPlaintext, pos, pos + valLen);
                pos += valLen;
                // A repeated type overwrites the fields set by the earlier record; types with no
                // case here, including TypeExpireAt, are skipped once their bytes are consumed.
                switch (type) {
                    case TypeClientIcePwd:
                        // A client password shorter than 16 bytes rejects the whole token; a
                        // longer one fills both key buffers from its first 16 bytes.
                        if(val.length < MsgKeyLen) {
                            return null;
                        }
                        System.arraycopy(val, 0, token.msgKey, 0, Math.min(token.msgKey.length, val.length));
                        System.arraycopy(val, 0, token.msgKey256, 0, Math.min(MsgKeyLen, val.length));
                        // The stored password is the full value, Base64 without line breaks, not
                        // just the 16 key bytes.
                        token.clientIcePwd = Base64.encodeToString(val, Base64.NO_WRAP);
                        break;
                    case TypeServerIcePwd:
                        if(val.length < MsgKeyLen) {
                            return null;
                        }
                        // Writes bytes 16-31 of msgKey256, so the order of the client and server
                        // records does not matter.
                        System.arraycopy(val, 0, token.msgKey256, MsgKeyLen, Math.min(MsgKeyLen, val.length));
                        token.serverIcePwd = Base64.encodeToString(val, Base64.NO_WRAP);
                        break;
                    case TypeAppID:
                        // Uppercase hex, two characters per byte; an app ID of twelve zero bytes
                        // is reported as unknown.
                        String appIdStr = bytesToHex(val);
                        if(appIdStr.equals("000000000000000000000000")) {
                            appIdStr = "unknown";
                        }
                        token.appID = appIdStr;
                        break;
                    case TypeOs:
                        // Only the first value byte picks the OS; an empty value or an unlisted
                        // letter leaves unknown.
                        token.os = "unknown";
                        if(val.length > 0) {
                            switch (val[0]) {
                                case 'l':
                                    token.os = "linux";
                                    break;
                                case 'm':
                                    token.os = "mac";
                                    break;
                                case 'a':
                                    token.os = "android";
                                    break;
                                case 'i':
                                    token.os = "ios";
                                    break;
                                case 'w':
                                    token.os = "windows";
                                    break;
                                case 'b':
                                    token.os = "web";
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case TypeSdkVersion:
                        // Decoded with the platform default charset.
                        token.sdkVersion = new String(val);
                        break;
                    default:
                        break;
                }
            }

            // Both password records are required, while missing app ID, OS or version records do
            // not reject the token.
            if(token.clientIcePwd == null || token.serverIcePwd == null) {
                return null;
            }

            return token;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same framing and failure rules as DecodeIceParams, but returns the verified plaintext
     * unparsed, or null.
     */
    private static byte[] DecryptGCM(String encrypted_msg, String key) {
        try {
            byte[] nonce;
            // 提取 nonce
            byte[] encryptedData = Base64.decode(encrypted_msg, Base64.DEFAULT);
            byte[] nonceWithPadding = new byte[REAL_NONCE_LEN];
            System.arraycopy(encryptedData, 0, nonceWithPadding, 0, TRANS_NONCE_LEN);
            nonce = nonceWithPadding;

            // 提取密文
            int ciphertextLength = encryptedData.length - TRANS_NONCE_LEN;
            byte[] ciphertext = new byte[ciphertextLength];
            System.arraycopy(encryptedData, TRANS_NONCE_LEN, ciphertext, 0, ciphertextLength);

            // 将 Base64 编码的密钥解码为字节数组
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);

            // 创建 SecretKeySpec 对象，将密钥字节数组包装为 AES 密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            // 创建 GCMParameterSpec 对象，设置 GCM 认证标签长度和随机数
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, nonce);

            // 创建 Cipher 对象，并指定 AES/GCM/NoPadding 转换
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            // 初始化 Cipher 对象为解密模式，并设置密钥和 GCMParameterSpec
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);

            // 执行解密操作
            byte[] plainKey = cipher.doFinal(ciphertext);

            return plainKey;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Inverse of DecryptGCM: uses a fresh random nonce and prefixes only its first 8 bytes, since
     * the rest are zero, followed by the ciphertext and tag; returns an empty string on any
     * failure.
     */
    private static String EncryptGCM(byte[] data, String key) {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT); // 解码 Base64 编码的密钥
            byte[] aesIv = generateNonce();
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, aesIv); // 设定 Tag 长度为 12 字节（96 位）
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 创建 Cipher 对象并进行加密
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec);
            byte[] ciphertext = cipher.doFinal(data);

            // Example: 20 bytes of data give 32 bytes of ciphertext and tag, 40 bytes in total,
            // and 56 Base64 characters.
            byte[] encryptedData = new byte[ciphertext.length + TRANS_NONCE_LEN];
            System.arraycopy(aesIv, 0, encryptedData, 0, TRANS_NONCE_LEN);
            System.arraycopy(ciphertext, 0, encryptedData, TRANS_NONCE_LEN, ciphertext.length);

            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * With no plaintext, doFinal returns just the 12-byte tag computed over the message as
     * associated data; returns null on failure.
     */
    private static byte[] GenerateDigest(byte[] key, byte[] nonce, byte[] message) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            // 设置 GCM 认证参数
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, nonce);

            // 初始化 Cipher 对象为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), gcmParameterSpec);

            // 设置附加数据
            cipher.updateAAD(message);

            // 生成摘要
            return cipher.doFinal();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Treats digest as the ciphertext of zero plaintext bytes, so decryption succeeds only when it
     * matches the tag over the message under this key and nonce; a mismatch throws and yields
     * false.
     */
    private static boolean VerifyDigest(byte[] key, byte[] nonce, byte[] message, byte[] digest) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            // 设置 GCM 认证参数
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, nonce);

            // 初始化 Cipher 对象为解密模式
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), gcmParameterSpec);

            // 设置附加数据
            cipher.updateAAD(message);


            // 解密摘要并验证摘要正确性
            byte[] result = cipher.doFinal(digest);
            // Non-empty output means digest carried bytes before the tag, which does not count as
            // a valid digest.
            return result.length == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking before the shift keeps negative bytes in range: -1 gives 0xF0 >> 4 = 15,
            // printed as F.
            hexString.append(toHexChar((b & 0xF0) >> 4)); // 右移4位，获取高4位十六进制数
            hexString.append(toHexChar(b & 0x0F)); // 取低4位十六进制数
        }
        return hexString.toString();
    }

    /**
     * Maps 0-9 to digits and 10-15 to A-F; callers pass only 4-bit values.
     */
    private static char toHexChar(int value) {
        if (value < 10) {
            return (char) ('0' + value);
        } else {
            return (char) ('A' + (value - 10));
        }
    }

    /**
     * Returns the 12-byte form GCM needs, random in bytes 0-7 and zero in 8-11, which matches how
     * decryption rebuilds the nonce from the 8 transmitted bytes.
     */
    private static byte[] generateNonce() {
        SecureRandom random = new SecureRandom();
        byte[] nonce = new byte[TRANS_NONCE_LEN];
        random.nextBytes(nonce);
        byte[] nonceWithPadding = new byte[REAL_NONCE_LEN];
        System.arraycopy(nonce, 0, nonceWithPadding, 0, nonce.length);
        return nonceWithPadding;
    }
}
