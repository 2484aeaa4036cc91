/*
 * SM2-encrypts an operator password for the bank using BouncyCastle's sm2p256v1 curve.
 * sm2EncryptOperatorPwd adds a two-digit length prefix, hex-decodes the public key, and calls
 * encrypt, which runs SM2Engine on the curve point and passes the raw C1|C2|C3 output to
 * encodeSM2CipherToDER for re-encoding as DER. The DER bytes are returned hex-encoded after a
 * fixed prefix.
 */
package kd.ebg.note.banks.gdb.dc.services.util.encry;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.Security;

import kd.ebg.egf.common.log.EBGLogger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class SMUtils {
    /**
     * Curve parameters are resolved once and reused for every encryption.
     */
    private static final X9ECParameters sm2p256v1 = GMNamedCurves.getByName("sm2p256v1");
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SMUtils.class);

    /**
     * pub must be a hex string of the key point; opPwd must not be null.
     */
    public static final String sm2EncryptOperatorPwd(String pub, String opPwd) throws Exception {
        // Prefix the password with its length as two digits
        int length = opPwd.length();
        // Example: "abc123" has length 6 and becomes "06abc123"; a 12-character password gets "12"
        // in front, so the prefix is always two digits below 100.
        if (length < 10) {
            opPwd = "0" + length + opPwd;
        } else {
            if (length >= 100) {
                return "888";
            }

            opPwd = "" + length + opPwd;
        }

        try {
            // getBytes uses the platform default charset, so the prefix counts characters while
            // the encrypted data counts bytes; they differ for non-ASCII passwords.
            return "====================" + Hex.toHexString(encrypt(Hex.decode(pub), opPwd.getBytes()));
        } catch (Throwable t) {
            logger.error("加密过程异常", t);
            throw t;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, e.g. {0x0A, (byte)0xFF} gives "0AFF".
     */
    public static String bytesToHexString(byte[] ba) {
        StringBuilder s = new StringBuilder();

        for(int i = 0; i < ba.length; ++i) {
            s.append(String.format("%02X", ba[i]));
        }

        return s.toString();
    }

    static {
        // Registers the BouncyCastle provider only when none named "BC" is already present.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }

    }

    public static byte[] encrypt(byte[] publicKey, byte[] data) throws Exception {
        // A 64-byte key is a bare X|Y pair; prepending 0x04 makes the 65-byte uncompressed point
        // that decodePoint expects.
        if (publicKey.length == 64) {
            byte[] tmp = new byte[65];
            System.arraycopy(publicKey, 0, tmp, 1, publicKey.length);
            tmp[0] = 4;
            publicKey = tmp;
        }

        ECDomainParameters parameters = new ECDomainParameters(sm2p256v1.getCurve(), sm2p256v1.getG(), sm2p256v1.getN());
        ECPublicKeyParameters pubKeyParameters = new ECPublicKeyParameters(sm2p256v1.getCurve().decodePoint(publicKey), parameters);
        SM2Engine engine = new SM2Engine();
        ParametersWithRandom pwr = new ParametersWithRandom(pubKeyParameters, new SecureRandom());
        engine.init(true, pwr);
        // A fresh SecureRandom is used, so encrypting the same password twice gives different
        // ciphertexts.
        byte[] cipher = engine.processBlock(data, 0, data.length);
        return encodeSM2CipherToDER(cipher);
    }

    // Splits the raw C1|C2|C3 cipher and encodes it as a DER sequence (x, y, C3, C2)
    public static byte[] encodeSM2CipherToDER(byte[] cipher) throws IOException {
        // For this 256-bit curve curveLength is 32; the offset starts at 1 to skip C1's 0x04 byte.
        int curveLength = (sm2p256v1.getCurve().getFieldSize() + 7) / 8;
        int startPos = 1;
        int digestLength = 32;
        byte[] c1x = new byte[curveLength];
        System.arraycopy(cipher, startPos, c1x, 0, c1x.length);
        startPos += c1x.length;
        byte[] c1y = new byte[curveLength];
        System.arraycopy(cipher, startPos, c1y, 0, c1y.length);
        startPos += c1y.length;
        // C2 is what remains after the 65-byte C1 and 32-byte SM3 digest: a 10-byte input gives a
        // 107-byte cipher and a 10-byte C2.
        byte[] c2 = new byte[cipher.length - c1x.length - c1y.length - 1 - digestLength];
        System.arraycopy(cipher, startPos, c2, 0, c2.length);
        startPos += c2.length;
        byte[] c3 = new byte[digestLength];
        System.arraycopy(cipher, startPos, c3, 0, c3.length);
        // BigInteger with signum 1 reads the coordinates as unsigned, so a high top bit does not
        // make the INTEGER negative.
        ASN1Encodable[] arr = new ASN1Encodable[]{new ASN1Integer(new BigInteger(1, c1x)), null, null, null};
        if ((new BigInteger(1, c1x)).toByteArray().length < curveLength) {
            System.out.println("");
        }

        arr[1] = new ASN1Integer(new BigInteger(1, c1y));
        arr[2] = new DEROctetString(c3);
        arr[3] = new DEROctetString(c2);
        DERSequence ds = new DERSequence(arr);
        return ds.getEncoded("DER");
    }
}
