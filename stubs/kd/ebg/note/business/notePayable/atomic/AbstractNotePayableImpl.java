// Stand-in for the host platform (not its real code): base of payable note operations.
package kd.ebg.note.business.notePayable.atomic;

import java.util.List;

import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractNotePayableImpl extends AbstractNoteImpl<BankNotePayableRequest, EBBankNotePayableResponse, NotePayableInfo> {
    @Override
    public abstract Class<? extends IQueryNotePayable> defaultQueryClass();

    @Override
    protected List<NotePayableInfo> notes(BankNotePayableRequest request) {
        return request.getNotePayableInfoList();
    }

    @Override
    protected EBBankNotePayableResponse response(List<NotePayableInfo> notes) {
        return new EBBankNotePayableResponse(notes);
    }
}
