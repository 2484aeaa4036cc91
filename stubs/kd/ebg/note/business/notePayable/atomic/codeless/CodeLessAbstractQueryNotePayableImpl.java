// Stand-in for the host platform (not its real code): codeless status query of payable notes, its template
// chosen by getBizCode().
package kd.ebg.note.business.notePayable.atomic.codeless;

import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;

public abstract class CodeLessAbstractQueryNotePayableImpl extends AbstractNotePayableImpl implements IQueryNotePayable {
    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return null;
    }
}
