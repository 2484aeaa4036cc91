/*
 * Encrypts the operator password with the bank's SM2 public key and writes the result back into
 * the current request's bank parameters. getEncry reads the key through getUserKey, which loads
 * the stored certificate record for the current bank login and customer, Base64-decodes its
 * content (getCipherInfo), DES-decrypts it and turns the bytes into a string. getEncry also stores
 * the note charset, defaulting to UTF-8, on the parameters and the context.
 */
package kd.ebg.note.banks.gdb.dc.services.util;

import java.util.Base64;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.conf.ParameterImpl;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.gdb.dc.GdbDcMetaDataImpl;
import kd.ebg.note.banks.gdb.dc.services.util.encry.SMUtils;
import kd.ebg.note.common.model.CertInfo;
import kd.ebg.note.common.model.repository.UserCertRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

public class SMUtil {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SMUtil.class);
    /**
     * Looked up once from the Spring context when the class is initialised and shared by every
     * call.
     */
    private static UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);

    /**
     * Overwrites PASSWORD in place, so a second call in the same request would encrypt the already
     * encrypted value rather than the plain password.
     */
    public static void getEncry() {
        String publicKey = getUserKey(GdbDcMetaDataImpl.PublicKey, ResManager.loadKDString("银行公钥", "SMUtil_0", "ebg-note-banks-gdb-dc", new Object[0]));
        String password = RequestContextUtils.getParameter().getBankParameter("PASSWORD");

        try {
            String result = SMUtils.sm2EncryptOperatorPwd(publicKey, password);
            ParameterImpl parameter = (ParameterImpl)EBContext.getContext().getParameter();
            // Later readers of PASSWORD in this request get the encrypted value, so this must run
            // before any code that sends the password.
            parameter.setBankParameter("PASSWORD", result);
            String charset = RequestContextUtils.getBankParameterValue(GdbDcMetaDataImpl.CHARSET_NOTE);
            // Both null and empty charset settings fall back to UTF-8, and the chosen value is set
            // on the parameters and on the context so both agree.
            if (StringUtils.isEmpty(charset)) {
                charset = "UTF-8";
            }

            parameter.setBankParameter("charset", charset);
            EBContext.getContext().setCharsetName(charset);
        } catch (Throwable e) {
            logger.error(e.getMessage());
            logger.error("用户密码加密失败", e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("用户密码加密失败", "SMUtil_15", "ebg-note-banks-gdb-dc", new Object[0]));
        }

    }

    /**
     * The key argument is used as the bank config ID in the lookup and name is only used in the
     * error message; a missing record raises a service exception instead of returning null.
     */
    public static String getUserKey(String key, String name) {
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(RequestContextUtils.getRequestContext().getBankLoginID(), key, RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取%s失败，请先配置客户公钥文件", "SMUtil_5", "ebg-note-banks-gdb-dc", new Object[0]), name));
        } else {
            CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
            // Decryption uses the record's customer ID, cipher version and cert ID, so the same
            // stored bytes cannot be read under another customer or cert.
            byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
            return getKey(fileContent);
        }
    }

    private static String getKey(byte[] fileContent) {
        return StringUtils.byteToString(fileContent);
    }

    /**
     * Version 0 content is decoded with the strict JDK decoder, which rejects characters outside
     * the Base64 alphabet; other versions use commons-codec, which skips such characters.
     */
    private static CipherInfo getCipherInfo(String data) {
        AESCipherSecurity security = SpringContextUtil.getBean(AESCipherSecurity.class);
        CipherInfo cipherInfo = security.getCipherInfo(data);
        if (cipherInfo.getCipherVersion() == 0) {
            cipherInfo.setFileBytes(Base64.getDecoder().decode(cipherInfo.getCipherData()));
        } else {
            cipherInfo.setFileBytes(org.apache.commons.codec.binary.Base64.decodeBase64(cipherInfo.getCipherData()));
        }

        return cipherInfo;
    }
}
