/*
 * Cancels a receivable-note operation under biz code A058 and struct id A058_R, using two bank
 * calls on the same request. doBiz runs SMUtil.getEncry, then a new
 * CodelessAvaiableNoteReceivableImpl whose A069 reply either sets the bank reference key on the
 * request's first note or throws. Only after that does the inherited doBiz submit the
 * cancellation. Result status is followed up by QueryCancelReceive.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 撤销，先调用A069查询可撤销票据
 *
 */
public class CodelessCancleNoteReceivableImpl extends AbstractNoteReceivableImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessCancleNoteReceivableImpl.class);


    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public int getBatchSize() {
        // Batch size 1 matches the A069 step, which fills only the first note of the request.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryCancelReceive.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "A058";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String s) {
        return null;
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
     * The struct id A058_R differs from the biz code A058.
     */
    public String getStructIdPacker() {
        return "A058_R";
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankNoteReceivableRequest) {
        //证书加解密
        SMUtil.getEncry();
        //1、先调用A069查询，不可撤销时抛出异常，可撤销时回填bankOrderId
        CodelessAvaiableNoteReceivableImpl avaiable = new CodelessAvaiableNoteReceivableImpl();
        // The return value is discarded. What matters is the bank reference key written into
        // bankNoteReceivableRequest, and the exception that stops the cancellation when the note
        // cannot be cancelled. Moving super.doBiz ahead of this call would submit A058 before the
        // key is set.
        avaiable.doBiz(bankNoteReceivableRequest);
        //2、可撤销的情况下提交撤销请求
        return super.doBiz(bankNoteReceivableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The charset from the request context is appended to the Content-Type, for example
        // application/json;charset=UTF-8.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);

    }
}
