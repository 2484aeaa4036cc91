/*
 * Acts as the default query class of the cancel operation, following the parent's codeless query
 * flow under code B070_cancle_p. It differs from CodelessQueryRegisterImpl only in that code.
 * doBiz calls SMUtil.getEncry before delegating, and requests go to /CGBClient/BankAction with a
 * JSON Content-Type in the request charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

public class CodelessQueryCancelImpl extends CodeLessAbstractQueryNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }


    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode(){
        return "B070_cancle_p";
    }

    @Override
    public String getBizDesc(){
        return null;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        SMUtil.getEncry();   //加密机获取工具
        // SMUtil.getEncry runs on every doBiz call, before the parent sends anything.
        return super.doBiz(request);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        String encoding = RequestContextUtils.getCharset();

        factory.setUri("/CGBClient/BankAction");

        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }

}
