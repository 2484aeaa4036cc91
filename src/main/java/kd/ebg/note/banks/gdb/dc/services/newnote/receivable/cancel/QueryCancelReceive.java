/*
 * Status query used after a receivable-note cancellation; CodelessCancleNoteReceivableImpl names
 * it as its default query class. It reports biz code B070_R_cancle but returns struct id B070_R
 * and the QueryReceive_0 description, the same values QueryReceive uses. The two queries therefore
 * share a struct id while keeping distinct biz codes. doBiz calls SMUtil.getEncry before the
 * inherited query flow, and configFactory sends JSON to /CGBClient/BankAction in the context
 * charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel;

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
 * 交易状态查询（撤销）
 *
 */
public class QueryCancelReceive extends AbstractQueryNoteReceivableImpl {


    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String jsessionid) {
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String s) {
        return null;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "B070_R_cancle";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易状态查询", "QueryReceive_0", "ebg-note-banks-gdb-dc", new Object[0]);
    }

    /**
     * match returns false for every NoteReceivableInfo.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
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


    /**
     * Shared with QueryReceive; changing the value here leaves QueryReceive on B070_R.
     */
    public String getStructIdPacker() {
        return "B070_R";
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankNoteReceivableRequest) {
        // Runs before the inherited query, the same order used by the cancellation it follows up.
        SMUtil.getEncry();

        return super.doBiz(bankNoteReceivableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The Content-Type is built from the context charset, for example
        // application/json;charset=GBK when that charset is GBK.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);

    }
}
