/*
 * Exercises the steps beneath the jobs one at a time. parse is fed hand-written bank replies with
 * no context, a cancel runs on a draft with nothing pending, a wrong password is sent, and the
 * encryption helpers get missing, broken or differently encoded keys. The key tests store extra
 * customers so the shared C1 key stays usable for the other tests. A context is reopened before
 * each exchange because the password is encrypted in place.
 */
package kd.ebg.note.banks.gdb.dc;

import static kd.ebg.note.banks.gdb.dc.BankSession.note;
import static kd.ebg.note.banks.gdb.dc.BankSession.open;
import static kd.ebg.note.banks.gdb.dc.BankSession.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessAvaiableNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessCancelNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.register.CodelessRegisterNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessAvaiableNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessCancleNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.signin.CodelessSigninNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.banks.gdb.dc.services.util.encry.SMUtils;
import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.common.model.CertInfo;
import kd.ebg.note.common.model.NoteInfo;

/** The rules, branches and error paths that the jobs rest on. */
@SuppressWarnings({"rawtypes", "unchecked"})
class NoteRulesTest {

    @Test
    void lookupRepliesAreCheckedInOrder() {
        // Each reply passes every check before the one it targets, so the expected message shows
        // the order of the checks. Header sysRetCode comes first, then body bizRetCode, each with
        // its info text after the shared prefix. Then comes an absent or empty draftInfoList, then
        // an empty bankOrderId in the first entry. With two entries, only the first, O1, becomes
        // the bank reference key.
        for (AbstractNoteImpl lookup : List.<AbstractNoteImpl>of(new CodelessAvaiableNotePayableImpl(), new CodelessAvaiableNoteReceivableImpl())) {
            NoteInfo note = note(lookup, "L");
            Object request = request(note);
            String ok = "\"Header\":{\"sysRetCode\":\"000000\"}";
            assertEquals("可撤销查询异常：通讯失败", assertThrows(RuntimeException.class, () -> lookup.parse(request,
                    "{\"Header\":{\"sysRetCode\":\"E1\",\"sysRetInfo\":\"通讯失败\"},\"Body\":{\"bizRetCode\":\"000000\"}}")).getMessage());
            assertEquals("可撤销查询异常：无权限", assertThrows(RuntimeException.class, () -> lookup.parse(request,
                    "{" + ok + ",\"Body\":{\"bizRetCode\":\"B1\",\"bizRetInfo\":\"无权限\"}}")).getMessage());
            for (String list : new String[]{"", ",\"draftInfoList\":[]"}) {
                assertEquals("银行返回该票据不能撤销", assertThrows(RuntimeException.class, () -> lookup.parse(request,
                        "{" + ok + ",\"Body\":{\"bizRetCode\":\"000000\"" + list + "}}")).getMessage());
            }
            assertEquals("bankOrderId为空，票据不能撤销", assertThrows(RuntimeException.class, () -> lookup.parse(request,
                    "{" + ok + ",\"Body\":{\"bizRetCode\":\"000000\",\"draftInfoList\":[{\"bankOrderId\":\"\"}]}}")).getMessage());
            lookup.parse(request, "{" + ok + ",\"Body\":{\"bizRetCode\":\"000000\",\"draftInfoList\":[{\"bankOrderId\":\"O1\"},{\"bankOrderId\":\"O2\"}]}}");
            assertEquals("O1", note.getBankRefKey());
        }
    }

    @Test
    void cancelIsNotSentWhenLookupFindsNothing() throws Exception {
        // NOTHING-PENDING has no orders on the server, so doBiz is expected to throw the look-up's
        // cannot-cancel error. The status stays null, which shows that no cancel result reached
        // the note.
        for (AbstractNoteImpl cancel : List.<AbstractNoteImpl>of(new CodelessCancelNotePayableImpl(), new CodelessCancleNoteReceivableImpl())) {
            NoteInfo note = note(cancel, "NOTHING-PENDING");
            open();
            assertEquals("银行返回该票据不能撤销", assertThrows(RuntimeException.class, () -> cancel.doBiz(request(note))).getMessage());
            assertEquals(null, note.getStatus());
        }
    }

    @Test
    void bankRefusesWrongOperatorPassword() throws Exception {
        // The server answers a wrong password with a header error. Register is expected to record
        // it on the note as FAIL with the server's message rather than throw.
        AbstractNoteImpl register = new CodelessRegisterNotePayableImpl();
        NoteInfo note = note(register, "WRONG-PWD");
        open(BankSession.CUSTOMER, "not-the-pwd", null);
        register.doBiz(request(note));
        assertEquals("FAIL", note.getStatus());
        assertEquals("操作员密码错误", note.getMessage());
    }

    @Test
    void encryptionNeedsAUsableBankPublicKey() throws Exception {
        // NO-KEY has no stored key, while BAD-KEY has abcd, far shorter than the 128 hex digits of
        // the key the server hands out. Each case must throw its own message.
        open("NO-KEY", BankSession.PASSWORD, null);
        assertEquals("获取银行公钥失败，请先配置客户公钥文件", assertThrows(RuntimeException.class, SMUtil::getEncry).getMessage());
        BankSession.store("BAD-KEY", "abcd", 1);
        open("BAD-KEY", BankSession.PASSWORD, null);
        assertEquals("用户密码加密失败", assertThrows(RuntimeException.class, SMUtil::getEncry).getMessage());
    }

    @Test
    void charsetParameterReachesContentType() throws Exception {
        // The draft number carries non-ASCII characters, so signin succeeds only if the server
        // decodes the body with the charset named in the header. Putting the charset name in the
        // number also keeps the two orders apart.
        for (String charset : new String[]{"", "GBK"}) {
            open(BankSession.CUSTOMER, BankSession.PASSWORD, charset);
            SMUtil.getEncry();
            AbstractNoteImpl signin = new CodelessSigninNoteReceivableImpl();
            String expected = charset.isEmpty() ? "UTF-8" : charset;
            assertEquals("application/json;charset=" + expected, signin.getConnectionFactory().getHttpHeader("Content-Type"));
            NoteInfo note = note(signin, "票据-" + expected);
            // getEncry may run once in a context: a fresh one for the exchange
            open(BankSession.CUSTOMER, BankSession.PASSWORD, charset);
            signin.doBiz(request(note));
            assertEquals("SUCCESS", note.getStatus(), note.getMessage());
        }
    }

    @Test
    void operatorPasswordGetsTwoDigitLengthPrefix() throws Exception {
        String key = BankSession.bank().getPublicKeyHex();
        // The server reads the first two decrypted characters as the length and checks them
        // against the rest. So nine-char must come back as 09 followed by its 9 characters, and 99
        // is the longest length two digits hold. A 100-character password is expected to give the
        // plain string 888 instead of a ciphertext.
        for (String pwd : new String[]{"nine-char", "ten-chars!", "x".repeat(99)}) {
            String encrypted = SMUtils.sm2EncryptOperatorPwd(key, pwd);
            assertTrue(encrypted.startsWith("===================="));
            assertEquals(pwd, BankSession.bank().decryptPassword(encrypted));
        }
        assertEquals("888", SMUtils.sm2EncryptOperatorPwd(key, "x".repeat(100)));
    }

    @Test
    void cipherVersionChoosesBase64Decoder() throws Exception {
        String key = BankSession.bank().getPublicKeyHex();
        // V0 and V1 get the same server key, so both first encrypt correctly. Then a stray * is
        // added after the first colon of the stored content, through the returned CertInfo. That
        // change must fail with version 0 and pass with version 1.
        for (int version : new int[]{0, 1}) {
            CertInfo cert = BankSession.store("V" + version, key, version);
            open("V" + version, BankSession.PASSWORD, null);
            SMUtil.getEncry();
            assertEquals(BankSession.PASSWORD, BankSession.bank().decryptPassword(RequestContextUtils.getParameter().getBankParameter("PASSWORD")));
            cert.setFileContent(cert.getFileContent().replaceFirst(":", ":*"));
            open("V" + version, BankSession.PASSWORD, null);
            if (version == 0) {
                // the strict JDK decoder throws on the stray character, before the encryption's try
                assertThrows(IllegalArgumentException.class, SMUtil::getEncry);
            } else {
                // commons-codec skips it, as it skips the MIME line breaks of version 1
                SMUtil.getEncry();
                assertTrue(cert.getFileContent().contains("\r\n"));
            }
        }
    }
}
