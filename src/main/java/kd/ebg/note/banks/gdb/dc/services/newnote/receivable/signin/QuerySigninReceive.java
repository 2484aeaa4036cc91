/*
 * Defines the status query that CodelessSigninNoteReceivableImpl names as its default query class,
 * under business code B070 with struct id B070_S. Like the operation classes, it leaves building
 * and reading messages to its parent AbstractQueryNoteReceivableImpl through null pack and parse
 * results and true auto flags. It runs SMUtil.getEncry() before super.doBiz and configures the
 * same /CGBClient/BankAction path with a JSON content type.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable.signin;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 签收登记状态查询
 */
public class QuerySigninReceive extends AbstractQueryNoteReceivableImpl {

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        // Returns null; isPackerAuto reports true and getStructIdPacker supplies B070_S.
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {
        return null;
    }

    @Override
    public int getBatchSize() {
        // Returns 0, unlike the batch size of 1 used by the sign-in operation classes.
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B070";
    }

    @Override
    public String getBizDesc() {
        // Looks up key QueryReceive_0 in the ebg-note-banks-gdb-dc resource project, passing the
        // Chinese text alongside the key.
        return ResManager.loadKDString("交易状态查询", "QueryReceive_0", "ebg-note-banks-gdb-dc");
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        // Rejects every record; the sign-in operation refers to this class through
        // defaultQueryClass.
        return false;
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
        // Unlike in the operation classes, the struct id B070_S is not the same as the business
        // code B070.
        return  "B070_S";
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // 生成密钥后再调用父类方法
        SMUtil.getEncry();
        // getEncry runs first on each call, and its result is discarded.
        return super.doBiz(request);
    }

    /**
     * 设置请求地址和JSON消息头
     */
    public void configFactory(ConnectionFactory factory) {
        String encoding = RequestContextUtils.getCharset();
        factory.setUri("/CGBClient/BankAction");
        // With UTF-8 in the context, the header value is application/json;charset=UTF-8.
        factory.setHttpHeader("Content-Type",
                "application/json;charset=" + encoding);
    }

}
