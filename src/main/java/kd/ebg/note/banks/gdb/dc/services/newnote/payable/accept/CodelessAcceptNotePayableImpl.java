/*
 * Sends an acceptance prompt for one note payable under code A056 through the parent note-payable
 * flow. doBiz calls SMUtil.getEncry and then delegates to the parent. pack and parse return null,
 * isPackerAuto and isParserAuto both return true, and getStructIdPacker names A056 as the
 * structure. Outcomes are queried through CodelessQueryRegisterImpl, the default query class.
 * configFactory sends to /CGBClient/BankAction with a JSON Content-Type in the request charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.accept;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.CodelessQueryRegisterImpl;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public class CodelessAcceptNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessAcceptNotePayableImpl.class);

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryRegisterImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode(){
        return "A056";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示承兑","CodelessAcceptNotePayableImpl_0","ebg-note-banks-gdb-dc",new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Every note matches, so this class rejects no note on its own.
        return true;
    }
    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        // Returns null; isPackerAuto returns true here, and getStructIdPacker supplies A056, the
        // same code as getBizCode.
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
        return "A056";
    }


    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        // SMUtil.getEncry runs before super.doBiz, so it comes ahead of any packing or sending
        // done by the parent.
        SMUtil.getEncry();   //加密机获取工具
        return super.doBiz(request);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        String encoding = RequestContextUtils.getCharset();

        factory.setUri("/CGBClient/BankAction");

        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }
    
}
