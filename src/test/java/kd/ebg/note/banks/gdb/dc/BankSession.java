/*
 * Keeps one BankFrontServer for all test classes in the JVM, created on the first bank() call.
 * That call also stores the server's public key for customer C1 under login L1 with cipher version
 * 1. Tests then open a context aimed at its port, build a note for an operation class and wrap it
 * in the matching request that the job writes into.
 */
package kd.ebg.note.banks.gdb.dc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import bank.BankFrontServer;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.CertInfo;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.model.repository.UserCertRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

/** Test helper: one bank stand-in on a free loopback port, and the host's part of a request. */
final class BankSession {
    static final String PASSWORD = "op-pwd12";
    static final String CUSTOMER = "C1";
    private static BankFrontServer bank;

    /**
     * Synchronized so that tests running at once still start only one server and store the C1 key
     * only once.
     */
    static synchronized BankFrontServer bank() throws IOException {
        if (bank == null) {
            bank = new BankFrontServer(0, PASSWORD);
            store(CUSTOMER, bank.getPublicKeyHex(), 1);
        }
        return bank;
    }

    /**
     * Tests use this to add customers with other keys or versions. They also edit the returned
     * CertInfo and expect the next encryption to see the change.
     */
    static CertInfo store(String customer, String publicKeyHex, int cipherVersion) {
        return SpringContextUtil.getBean(UserCertRepository.class).saveBankLoginCert(GdbDcMetaDataImpl.PublicKey, "L1", customer,
                publicKeyHex.getBytes(StandardCharsets.UTF_8), cipherVersion);
    }

    /**
     * getPort goes through bank(), so the server and the C1 key exist before any context. The
     * operator password is set in plain form.
     */
    static void open(String customer, String password, String charset) throws IOException {
        EBContext context = EBContext.newContext();
        context.setBankLoginID("L1");
        context.setCustomID(customer);
        context.setPort(bank().getPort());
        context.getParameter().setBankParameter("PASSWORD", password);
        context.getParameter().setBankParameter(GdbDcMetaDataImpl.CHARSET_NOTE, charset);
    }

    static void open() throws IOException {
        open(CUSTOMER, PASSWORD, null);
    }

    static NoteInfo note(AbstractNoteImpl<?, ?, ?> impl, String draftNo) {
        NoteInfo note = impl instanceof AbstractNotePayableImpl ? new NotePayableInfo() : new NoteReceivableInfo();
        note.setDraftNo(draftNo);
        return note;
    }

    static Object request(NoteInfo note) {
        return note instanceof NotePayableInfo ? new BankNotePayableRequest(List.of((NotePayableInfo) note))
                : new BankNoteReceivableRequest(List.of((NoteReceivableInfo) note));
    }
}
