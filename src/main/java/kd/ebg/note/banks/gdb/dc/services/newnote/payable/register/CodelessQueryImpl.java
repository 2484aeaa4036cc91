/*
 * Query companion for payable-note operations. It is the class returned by defaultQueryClass in
 * both the registration and revocation implementations of this channel, and it carries biz code
 * B070_Register. Like those action classes, it calls SMUtil.getEncry before the inherited doBiz
 * and sends JSON to /CGBClient/BankAction in the context charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.register;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

/**
 * 查询出票登记
 *
 */
public class CodelessQueryImpl extends CodeLessAbstractQueryNotePayableImpl {


    /**
     * Returns 0, while the action classes that use this query return 1.
     */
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
        return "B070_Register";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        // Same order as the action classes: SMUtil.getEncry first, then the inherited query flow.
        SMUtil.getEncry();
        return super.doBiz(bankNotePayableRequest);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);
    }
}
