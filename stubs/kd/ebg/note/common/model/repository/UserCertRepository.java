// Stand-in for the host platform (not its real code): the certificate store, in memory.
package kd.ebg.note.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.note.common.model.CertInfo;

public class UserCertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankLoginID, String bankConfigID, String customID) {
        return certs.get(bankConfigID + "/" + bankLoginID + "/" + customID);
    }

    /** As the host does when a customer configures a file: encrypts it and stores it under its cipher version. */
    public CertInfo saveBankLoginCert(String bankConfigID, String bankLoginID, String customID, byte[] file, int cipherVersion) {
        String certID = String.valueOf(certs.size() + 1);
        byte[] encrypted = DesUtil.encryptProxyCert(file, customID, cipherVersion, certID);
        CertInfo certInfo = new CertInfo(certID, customID, AESCipherSecurity.toCipherData(cipherVersion, encrypted));
        certs.put(bankConfigID + "/" + bankLoginID + "/" + customID, certInfo);
        return certInfo;
    }
}
