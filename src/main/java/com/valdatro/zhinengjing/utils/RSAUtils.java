/*
 * Loads an RSA public key through init and encrypts text with it. Encryption splits the UTF-8
 * bytes into chunks no larger than the key allows, encrypts each chunk on its own and joins the
 * ciphertext blocks before Base64 encoding. init must run first, or encryption throws.
 */
package com.valdatro.zhinengjing.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密，PKCS#1 填充，按密钥长度分段加密，结果 Base64 编码
 */
public class RSAUtils {

    /**
     * 服务器的 RSA 公钥（X.509，Base64），由发布方填写
     */
    private static final String PUBLIC_KEY = "";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Set only by a successful init; otherwise it stays null.
     */
    private static PublicKey sPublicKey;

    /**
     * 读入公钥；公钥为空或无效时不加载，之后加密会抛出异常
     */
    public static void init() {
        if (PUBLIC_KEY.length() == 0) {
            LogUtils.getInstance().error("RSA公钥未设置");
            return;
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            sPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            LogUtils.getInstance().error("RSA公钥无效：" + e.getMessage());
        }
    }

    public static String encryptByPublicKey(String data) throws Exception {
        if (sPublicKey == null) {
            throw new IllegalStateException("RSA public key not loaded");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // doFinal resets the cipher to its initialized state, so this one init serves every block
        // in the loop.
        cipher.init(Cipher.ENCRYPT_MODE, sPublicKey);
        // PKCS#1 填充占 11 字节
        int blockSize = ((RSAPublicKey) sPublicKey).getModulus().bitLength() / 8 - 11;
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For 500 bytes and 245-byte blocks the offsets are 0, 245 and 490 with lengths 245, 245
        // and 10, giving 768 output bytes; empty input skips the loop and yields an empty string.
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            out.write(cipher.doFinal(bytes, offset, Math.min(blockSize, bytes.length - offset)));
        }
        // NO_WRAP keeps the Base64 text on one line with no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
