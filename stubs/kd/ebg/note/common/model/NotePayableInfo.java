// Stand-in for the host platform (not its real code): a payable note.
package kd.ebg.note.common.model;

public class NotePayableInfo extends NoteInfo {
}
