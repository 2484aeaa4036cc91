/*
 * Status query for receivable-note operations in this channel, under biz code B070 and struct id
 * B070_R. doBiz runs SMUtil.getEncry before the inherited AbstractQueryNoteReceivableImpl flow,
 * and configFactory sends JSON to /CGBClient/BankAction in the context charset. QueryCancelReceive
 * in the cancel package shares the struct id B070_R and the description key QueryReceive_0, but it
 * reports its own biz code.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable;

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
 * 交易状态查询
 *
 */
public class QueryReceive extends AbstractQueryNoteReceivableImpl {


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
        return "B070";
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
     * The struct id differs from the biz code: B070 is reported as the biz code, while B070_R is
     * the struct id, which QueryCancelReceive also returns.
     */
    public String getStructIdPacker() {
        return "B070_R";
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankNoteReceivableRequest) {
        // Called before super.doBiz, the same order the action classes use.
        SMUtil.getEncry();

        return super.doBiz(bankNoteReceivableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The charset read from the request context goes into the Content-Type, for example
        // application/json;charset=UTF-8.
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);

    }
}
