/*
 * Serves as the default query class for the accept and available-note operations, keeping the
 * parent's codeless query flow under code B070 with a batch size of 0. doBiz calls SMUtil.getEncry
 * before delegating to the parent, and configFactory points the connection at
 * /CGBClient/BankAction with a JSON Content-Type built from the request charset.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

public class CodelessQueryRegisterImpl extends CodeLessAbstractQueryNotePayableImpl {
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
        return "B070";
    }

    @Override
    public String getBizDesc(){
        return null;
    }


    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        SMUtil.getEncry();   //加密机获取工具
        return super.doBiz(request);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        String encoding = RequestContextUtils.getCharset();

        factory.setUri("/CGBClient/BankAction");

        // The charset comes from the current request, so a charset of UTF-8 gives the header value
        // application/json;charset=UTF-8.
        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }



}
