/*
 * Submits a payable-note revocation request under biz code A063, one note per batch, accepting any
 * note. doBiz calls SMUtil.getEncry before the inherited doBiz. configFactory targets
 * /CGBClient/BankAction with JSON in the context charset. Results are followed up by
 * CodelessQueryImpl from the register package, the same query class the registration operation
 * uses, so both operations share one status query.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.revocation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.register.CodelessQueryImpl;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * 撤票请求
 *
 */
public class CodelessRevocationNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessRevocationNotePayableImpl.class);

    /**
     * Batch size 1: each request carries a single note.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Shared with CodelessRegisterNotePayableImpl, so any change to CodelessQueryImpl affects
        // the follow-up for both operations.
        return CodelessQueryImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "A063";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤票请求", "CodelessRevocationNotePayableImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);

    }

    /**
     * No filtering: match returns true for any NotePayableInfo.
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
     * The struct id equals the biz code, A063.
     */
    public String getStructIdPacker() {
        return this.getBizCode();
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        //证书加解密
        SMUtil.getEncry();

        // The send, receive and result mapping come from AbstractNotePayableImpl; this override
        // only adds the certificate step before them.
        return super.doBiz(bankNotePayableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The Content-Type is built from the context charset, for example
        // application/json;charset=UTF-8.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);
    }
}
