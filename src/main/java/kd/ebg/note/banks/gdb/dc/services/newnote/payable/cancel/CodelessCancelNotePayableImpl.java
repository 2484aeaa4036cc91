/*
 * Sends a cancellation for one note payable under code A058. doBiz first calls SMUtil.getEncry and
 * then runs the available-note lookup on the same request. The lookup must succeed and leave a
 * bank reference key on the first note, and only then does the method delegate to the parent flow.
 * pack and parse return null while isPackerAuto and isParserAuto both return true. Results are
 * checked by CodelessQueryCancelImpl, the default query class, and configFactory targets
 * /CGBClient/BankAction with a JSON Content-Type in the request charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public class CodelessCancelNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessCancelNotePayableImpl.class);

    @Override
    public int getBatchSize() {
        return 1;
    }


    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // The cancel flow uses its own query class, not the CodelessQueryRegisterImpl used by the
        // accept and lookup classes.
        return CodelessQueryCancelImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode(){
        return "A058";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用撤销","CodelessCancelNotePayableImpl_0","ebg-note-banks-gdb-dc",new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        return null;
    }

    @Override
    public long getBankInterval(){
        return 0L ;
    }

    @Override
    public boolean isPackerAuto(){
        return true;
    }

    @Override
    public boolean isParserAuto(){
        return true;
    }

    @Override
    public String getStructIdPacker() {
        return "A058";
    }


    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        // SMUtil.getEncry is called once here, ahead of the lookup, whose own doBiz does not call
        // it.
        SMUtil.getEncry();   //加密机获取工具

        // Query the cancellable note first; it sets the bank reference key on the request
        CodelessAvaiableNotePayableImpl availableImpl = new CodelessAvaiableNotePayableImpl();
        availableImpl.doBiz(request);

        // This line is reached only when the lookup returned without throwing. An error code, an
        // empty draftInfoList or a blank bankOrderId aborts the whole cancel before the parent
        // packs anything.
        return super.doBiz(request);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        String encoding = RequestContextUtils.getCharset();

        factory.setUri("/CGBClient/BankAction");

        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }

}
