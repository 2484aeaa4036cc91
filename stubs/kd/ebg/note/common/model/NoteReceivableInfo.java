// Stand-in for the host platform (not its real code): a receivable note.
package kd.ebg.note.common.model;

public class NoteReceivableInfo extends NoteInfo {
}
