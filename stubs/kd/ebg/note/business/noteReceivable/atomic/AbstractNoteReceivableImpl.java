// Stand-in for the host platform (not its real code): base of receivable note operations.
package kd.ebg.note.business.noteReceivable.atomic;

import java.util.List;

import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractNoteReceivableImpl extends AbstractNoteImpl<BankNoteReceivableRequest, EBBankNoteReceivableResponse, NoteReceivableInfo> {
    @Override
    public abstract Class<? extends IQueryNoteReceivable> defaultQueryClass();

    @Override
    protected List<NoteReceivableInfo> notes(BankNoteReceivableRequest request) {
        return request.getNoteReceivableInfos();
    }

    @Override
    protected EBBankNoteReceivableResponse response(List<NoteReceivableInfo> notes) {
        return new EBBankNoteReceivableResponse(notes);
    }
}
