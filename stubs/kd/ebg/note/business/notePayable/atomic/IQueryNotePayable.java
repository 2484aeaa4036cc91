// Stand-in for the host platform (not its real code): a follow-up status query of payable notes.
package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

public interface IQueryNotePayable {
    EBBankNotePayableResponse doBiz(BankNotePayableRequest request);
}
