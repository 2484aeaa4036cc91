// Stand-in for the host platform (not its real code): proxy files are kept AES-encrypted under a key made
// from the customer, the cipher version and the certificate id.
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] data, String customID, int cipherVersion, String certID) {
        return crypt(Cipher.DECRYPT_MODE, data, customID + "/" + cipherVersion + "/" + certID);
    }

    public static byte[] encryptProxyCert(byte[] data, String customID, int cipherVersion, String certID) {
        return crypt(Cipher.ENCRYPT_MODE, data, customID + "/" + cipherVersion + "/" + certID);
    }

    private static byte[] crypt(int mode, byte[] data, String seed) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("代理文件加解密失败", e);
        }
    }
}
