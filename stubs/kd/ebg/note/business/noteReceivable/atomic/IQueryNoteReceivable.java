// Stand-in for the host platform (not its real code): a follow-up status query of receivable notes.
package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;

public interface IQueryNoteReceivable {
    EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request);
}
