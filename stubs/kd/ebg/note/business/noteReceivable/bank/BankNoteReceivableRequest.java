// Stand-in for the host platform (not its real code).
package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.note.common.model.NoteReceivableInfo;

public class BankNoteReceivableRequest {
    private final List<NoteReceivableInfo> noteReceivableInfos;

    public BankNoteReceivableRequest(List<NoteReceivableInfo> noteReceivableInfos) {
        this.noteReceivableInfos = noteReceivableInfos;
    }

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return noteReceivableInfos;
    }
}
