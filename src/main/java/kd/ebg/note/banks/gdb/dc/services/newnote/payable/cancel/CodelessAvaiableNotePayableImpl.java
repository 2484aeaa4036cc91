/*
 * Looks up the bank order id of the single note to be cancelled and writes it onto the request.
 * doBiz packs the request with packerUtil, sends it through doBussiness and hands the reply to
 * parserUtil. isParserAuto returns false, and parse validates the JSON reply and copies the
 * bankOrderId of the first draftInfoList entry into the first note's bank reference key. The
 * cancel class runs this lookup on its own request before sending, so the key is already set when
 * cancellation is packed. doBizNoPage performs the same exchange over an explicit connection and
 * marks each stage on the EBContext.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.CodelessQueryRegisterImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public class CodelessAvaiableNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessAvaiableNotePayableImpl.class);

    @Override
    public int getBatchSize() {
        return 1;
    }


    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryRegisterImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode(){
        return "A069";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("可经办票据查询","CodelessAvaiableNotePayableImpl_0","ebg-note-banks-gdb-dc",new Object[0]);
    }


    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {


        // Both the Header and the Body must report 000000 before the draft list is read.
        JSONObject res = JSONObject.parseObject(responseStr);

        JSONObject Header = res.getJSONObject("Header");
        String sysRetCode = Header.getString("sysRetCode");
        String sysRetInfo = Header.getString("sysRetInfo");
        // The Header check comes first: any sysRetCode other than 000000, including null when the
        // key is absent, throws with sysRetInfo in the message, and the Body is never read.
        if(!"000000".equals(sysRetCode)){
            //失败
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("可撤销查询异常：%s","CodelessAvaiableNotePayableImpl_1","ebg-note-banks-gdb-dc",new Object[0]),sysRetInfo));
        }

        JSONObject Body = res.getJSONObject("Body");
        String bizRetCode = Body.getString("bizRetCode");
        String bizRetInfo = Body.getString("bizRetInfo");
        // A reply whose Header succeeds still fails here when bizRetCode is not 000000, and it
        // reports bizRetInfo under the same message key.
        if(!"000000".equals(bizRetCode)){
            // 失败
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("可撤销查询异常：%s","CodelessAvaiableNotePayableImpl_1","ebg-note-banks-gdb-dc",new Object[0]),bizRetInfo));

        }

        JSONArray jsonArray = Body.getJSONArray("draftInfoList");
        // A missing or empty list stops the lookup with an exception. When the cancel class calls
        // this, the exception propagates out of its doBiz before any cancel request is packed.
        if (jsonArray == null || jsonArray.size() == 0){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回该票据不能撤销","CodelessAvaiableNotePayableImpl_2","ebg-note-banks-gdb-dc",new Object[0])));
        }

        // Only the first entry is read; any further entries in the list are ignored.
        JSONObject detail = (JSONObject)jsonArray.get(0);
        String bankOrderId = detail.getString("bankOrderId");
        if(StringUtils.isEmpty(bankOrderId)){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("bankOrderId为空，票据不能撤销","CodelessAvaiableNotePayableImpl_3","ebg-note-banks-gdb-dc",new Object[0])));
        }

        // The key is written onto the first note of the shared request object, matching the batch
        // size of 1. The cancel class depends on this change, not on the returned value.
        request.getNotePayableInfoList().get(0).setBankRefKey(bankOrderId);

        return null;
    }

    @Override
    public long getBankInterval(){
        return 0L ;
    }

    @Override
    public boolean isPackerAuto(){
        return true;
    }

    @Override
    public boolean isParserAuto(){
        // Returns false, while the accept and cancel classes return true. This class supplies its
        // own parse.
        return false;
    }

    @Override
    public String getStructIdPacker() {
        return "A069";
    }


    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        // No page tag is passed, so one request and one reply cover the lookup.
        String requestStr = packerUtil(request, null);
        String responseStr =  doBussiness(requestStr);
        return new EBBankNotePayableResponse(parserUtil(request, responseStr));
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        String encoding = RequestContextUtils.getCharset();

        factory.setUri("/CGBClient/BankAction");

        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }


    @Override
    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
        String requestStr = "";
        String responseStr = "";
        try {
            // The process flag is advanced before each stage (pack, connection, connected, parse),
            // so when an exception is recorded the context shows the last stage reached.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            requestStr = packerUtil(request, null);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory factory = getConnectionFactory();
            IConnection connection = getConnection(factory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);

            // Both streams are opened in try-with-resources, so they are closed whether receiving
            // and parsing succeed or throw. The input stream is requested only after the request
            // has been sent.
            try (OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (InputStream inputStream = getInputStream(connection)) {
                    responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    return new EBBankNotePayableResponse(parserUtil(request, responseStr));
                }
            }
        } catch (Throwable ex) {
            // Every Throwable, including the service exceptions thrown by parse, is logged and
            // stored on the context, then rethrown through EBExceiptionUtil.serviceException.
            logger.error("发送异常：", ex);
            EBContext.getContext().setExceptionMsg(ex);
            throw EBExceiptionUtil.serviceException(ex);
        }
    }
}
