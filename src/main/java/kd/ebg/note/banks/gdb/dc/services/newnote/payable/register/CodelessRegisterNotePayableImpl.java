/*
 * Submits a payable-note issue registration under biz code A055, one note per batch, accepting any
 * note. Its doBiz runs SMUtil.getEncry and then the inherited doBiz. configFactory sets the
 * /CGBClient/BankAction URI and a JSON Content-Type built from the context charset. Follow-up
 * status is read through CodelessQueryImpl, whose biz code B070_Register the existing comment on
 * defaultQueryClass refers to.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.register;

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

/**
 * 出票登记
 *
 */
public class CodelessRegisterNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessRegisterNotePayableImpl.class);


    /**
     * Batch size 1: each request carries a single note.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    /**
     * B070_Register
     * @return
     */
    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "A055";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("出票登记", "CodelessRegisterNotePayableImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);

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
     * Returns the biz code, so the struct id is A055, and both values move together if getBizCode
     * changes.
     */
    public String getStructIdPacker() {
        return this.getBizCode();
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        //证书加解密
        SMUtil.getEncry();

        // The send, receive and result mapping come from AbstractNotePayableImpl; this override
        // only adds the certificate step above before them.
        return super.doBiz(bankNotePayableRequest);
    }
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // Content-Type becomes application/json;charset= followed by the context charset. For
        // example, a context charset of GBK gives application/json;charset=GBK.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);
    }
}
