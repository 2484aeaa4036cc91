/*
 * Handles the payable-note prompt-to-receive request for this bank channel under biz code A057,
 * one note per batch. doBiz calls SMUtil.getEncry first and then the inherited
 * AbstractNotePayableImpl flow. configFactory points the connection at /CGBClient/BankAction with
 * a JSON content type in the request charset. Follow-up status is read through
 * CodelessQueryRegisterImpl, named by defaultQueryClass.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.receive;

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

/**
 * 提示收票
 *
 */
public class CodelessReceiveNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessReceiveNotePayableImpl.class);

    /**
     * Batch size 1: each request is grouped with a single note.
     */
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
    public String getBizCode() {
        return "A057";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示收票", "CodelessReceiveNotePayableImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);

    }

    /**
     * Every NotePayableInfo is accepted; no field is checked.
     */
    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        return null;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public boolean isPackerAuto() {
        return true;
    }

    @Override
    public boolean isParserAuto() {
        return true;
    }


    /**
     * The struct id is the biz code itself, so both read A057, and changing the value in
     * getBizCode changes the struct id too.
     */
    public String getStructIdPacker() {
        return this.getBizCode();
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        // Runs before super.doBiz, so whatever SMUtil.getEncry sets up is in place before the
        // inherited flow sends the request.
        SMUtil.getEncry();

        return super.doBiz(bankNotePayableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The charset comes from the request context and is appended to the Content-Type. For
        // example, a context charset of UTF-8 gives application/json;charset=UTF-8.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);
    }
}
