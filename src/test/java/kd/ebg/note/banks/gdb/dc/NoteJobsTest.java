/*
 * Every operation runs through job against the shared server. job opens a fresh context, makes the
 * call, and checks the status and bank order id. It then opens a fresh context for the default
 * query on the same request, which must report the same status and id. Orders stay on the server
 * for the whole run and are found by draft number, so each test uses its own draft number. Cancel
 * and look-up tests first leave a pending order on that number with an accept, endorse or
 * discount.
 */
package kd.ebg.note.banks.gdb.dc;

import static kd.ebg.note.banks.gdb.dc.BankSession.note;
import static kd.ebg.note.banks.gdb.dc.BankSession.open;
import static kd.ebg.note.banks.gdb.dc.BankSession.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.accept.CodelessAcceptNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessAvaiableNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessCancelNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.register.CodelessRegisterNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.revocation.CodelessRevocationNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessAvaiableNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessCancleNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.discount.CodelessDiscountNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.endorse.CodelessEndorseNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.payment.CodelessPaymentNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.pledge.CodelessPledgeNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.signin.CodelessSigninNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.common.model.NoteInfo;

/** One test a job: the operation's result on the note, then its follow-up query as the bank reports it. */
@SuppressWarnings({"rawtypes", "unchecked"})
class NoteJobsTest {

    // Clearing the status before the query makes the second check prove that the query wrote it.
    // The bank reference key is not cleared, so its check fails only if the query writes a
    // different id.
    private static NoteInfo job(AbstractNoteImpl op, String draftNo, String status) throws Exception {
        NoteInfo note = note(op, draftNo);
        Object request = request(note);
        open();
        op.doBiz(request);
        assertEquals(status, note.getStatus(), note.getMessage());
        String orderId = note.getBankRefKey();
        assertNotNull(orderId);
        note.setStatus(null);
        // A new context for the query, as main's run also does, since the password encryption may
        // run only once per context.
        open();
        ((AbstractNoteImpl) op.defaultQueryClass().getDeclaredConstructor().newInstance()).doBiz(request);
        assertEquals(status, note.getStatus(), note.getMessage());
        assertEquals(orderId, note.getBankRefKey());
        return note;
    }

    // Only the bank reference key is checked, against the pending order's id; no status is
    // expected. The password is encrypted before the request is built and sent.
    private static void lookup(AbstractNoteImpl op, String draftNo, String orderId, boolean noPage) throws Exception {
        NoteInfo note = note(op, draftNo);
        open();
        // the cancel classes encrypt before they call the look-up
        SMUtil.getEncry();
        Object request = request(note);
        if (noPage) {
            op.doBizNoPage(request);
        } else {
            op.doBiz(request);
        }
        assertEquals(orderId, note.getBankRefKey());
    }

    @Test
    void payableRegister() throws Exception {
        job(new CodelessRegisterNotePayableImpl(), "P1", "SUCCESS");
    }

    @Test
    void payableAccept() throws Exception {
        job(new CodelessAcceptNotePayableImpl(), "P2", "PROCESSING");
    }

    @Test
    void payableReceive() throws Exception {
        job(new CodelessReceiveNotePayableImpl(), "P3", "PROCESSING");
    }

    @Test
    void payableCancelAfterLookup() throws Exception {
        // The cancel is expected to reach the order the accept left pending on P4. Both jobs must
        // therefore report the same bank reference key, with the cancel and its query ending at
        // CANCELLED.
        String accepted = job(new CodelessAcceptNotePayableImpl(), "P4", "PROCESSING").getBankRefKey();
        assertEquals(accepted, job(new CodelessCancelNotePayableImpl(), "P4", "CANCELLED").getBankRefKey());
    }

    @Test
    void payableRevocation() throws Exception {
        job(new CodelessRevocationNotePayableImpl(), "P5", "SUCCESS");
    }

    @Test
    void payableAvailableLookup() throws Exception {
        String accepted = job(new CodelessAcceptNotePayableImpl(), "P6", "PROCESSING").getBankRefKey();
        // Both look-ups run against the one pending order from the accept, so the paged call must
        // leave it in place for the no-page call after it.
        lookup(new CodelessAvaiableNotePayableImpl(), "P6", accepted, false);
        lookup(new CodelessAvaiableNotePayableImpl(), "P6", accepted, true);
    }

    @Test
    void receivableSignin() throws Exception {
        job(new CodelessSigninNoteReceivableImpl(), "R1", "SUCCESS");
    }

    @Test
    void receivableDiscount() throws Exception {
        job(new CodelessDiscountNoteReceivableImpl(), "R2", "PROCESSING");
    }

    @Test
    void receivablePledge() throws Exception {
        job(new CodelessPledgeNoteReceivableImpl(), "R3", "PROCESSING");
    }

    @Test
    void receivableEndorse() throws Exception {
        job(new CodelessEndorseNoteReceivableImpl(), "R4", "PROCESSING");
    }

    @Test
    void receivablePayment() throws Exception {
        job(new CodelessPaymentNoteReceivableImpl(), "R5", "PROCESSING");
    }

    @Test
    void receivableCancelAfterLookup() throws Exception {
        String endorsed = job(new CodelessEndorseNoteReceivableImpl(), "R6", "PROCESSING").getBankRefKey();
        assertEquals(endorsed, job(new CodelessCancleNoteReceivableImpl(), "R6", "CANCELLED").getBankRefKey());
    }

    @Test
    void receivableAvailableLookup() throws Exception {
        String discounted = job(new CodelessDiscountNoteReceivableImpl(), "R7", "PROCESSING").getBankRefKey();
        lookup(new CodelessAvaiableNoteReceivableImpl(), "R7", discounted, false);
        lookup(new CodelessAvaiableNoteReceivableImpl(), "R7", discounted, true);
    }

    @Test
    void passwordEncryption() throws Exception {
        // getEncry is expected to replace the context's plain PASSWORD with text that starts with
        // twenty '=' and that the server's private key turns back into the original password.
        open();
        SMUtil.getEncry();
        String encrypted = RequestContextUtils.getParameter().getBankParameter("PASSWORD");
        assertTrue(encrypted.startsWith("===================="));
        assertEquals(BankSession.PASSWORD, BankSession.bank().decryptPassword(encrypted));
    }
}
