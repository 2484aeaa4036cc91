// Stand-in for the host platform (not its real code): status query of receivable notes.
package kd.ebg.note.business.noteReceivable.atomic;

public abstract class AbstractQueryNoteReceivableImpl extends AbstractNoteReceivableImpl implements IQueryNoteReceivable {
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;
    }
}
