/*
 * Prepares plain sign-in registration requests for receivable notes under business code A059.
 * Building the request and reading the reply are left to the parent AbstractNoteReceivableImpl:
 * pack and parse return null, both auto flags report true, and getStructIdPacker supplies A059.
 * doBiz runs SMUtil.getEncry() before the inherited flow, and configFactory points the connection
 * at /CGBClient/BankAction. Unlike the discount, endorsement, payment and pledge operations, this
 * one names QuerySigninReceive from its own package as its query.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable.signin;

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
 * 签收登记
 */
public class CodelessSigninNoteReceivableImpl extends AbstractNoteReceivableImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessSigninNoteReceivableImpl.class);

    @Override
    public long getBankInterval() {
        // Returns 0, so this operation sets no bank interval.
        return 0L;
    }

    @Override
    public int getBatchSize() {
        // Reports a batch size of 1, that is, one note per batch.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // The one operation here whose query is QuerySigninReceive (struct id B070_S) rather than
        // QueryReceive.
        return QuerySigninReceive.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "A059";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        // Accepts every NoteReceivableInfo without inspecting any of its fields.
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        // Returns null because this class builds no request body itself: isPackerAuto reports true
        // and getStructIdPacker supplies A059.
        return null;

    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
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

    @Override
    public String getStructIdPacker() {
        // Same A059 value as getBizCode, so changing the code means editing both methods.
        return "A059";
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // 生成密钥后再调用父类方法
        SMUtil.getEncry();
        // getEncry runs on every call before super.doBiz, and its result is discarded; swapping
        // the two lines would run the parent flow first.
        return super.doBiz(request);
    }

    /**
     * 设置请求地址和JSON消息头
     */
    public void configFactory(ConnectionFactory factory) {
        String encoding = RequestContextUtils.getCharset();
        factory.setUri("/CGBClient/BankAction");
        // With UTF-8 in the context, the header is application/json;charset=UTF-8.
        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }

}
