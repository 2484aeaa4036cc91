// Stand-in for the host platform (not its real code). Stored content is "<version>:<base64>": version 0 in
// one line, later versions in MIME lines of 76 characters.
package kd.ebg.egf.common.framework.security.manage;

import java.util.Base64;

public class AESCipherSecurity {
    public CipherInfo getCipherInfo(String data) {
        int colon = data.indexOf(':');
        return new CipherInfo(Integer.parseInt(data.substring(0, colon)), data.substring(colon + 1));
    }

    public static String toCipherData(int cipherVersion, byte[] bytes) {
        Base64.Encoder encoder = cipherVersion == 0 ? Base64.getEncoder() : Base64.getMimeEncoder();
        return cipherVersion + ":" + encoder.encodeToString(bytes);
    }
}
