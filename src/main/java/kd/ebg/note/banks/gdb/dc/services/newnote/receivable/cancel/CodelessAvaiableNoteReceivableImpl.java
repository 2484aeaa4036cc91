/*
 * Asks the bank, under biz code A069 and struct id A069_R, which receivable notes can be acted on,
 * and uses the answer to prepare a cancellation. parse checks the header and body return codes,
 * takes the first entry of draftInfoList, and writes its bankOrderId into the request's first
 * NoteReceivableInfo as the bank reference key. CodelessCancleNoteReceivableImpl runs doBiz before
 * submitting its own cancellation, so the same request object carries the key into that next call.
 * Problems found in the reply are raised as service exceptions instead of being returned.
 */
package kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel;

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
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 可经办票据查询A069
 */
public class CodelessAvaiableNoteReceivableImpl extends AbstractNoteReceivableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessAvaiableNoteReceivableImpl.class);


    /**
     * Batch size 1 matches parse, which reads one list entry and fills only the first note of the
     * request.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;

    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "A069";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("可经办票据查询", "CodelessAvaiableNotePayableImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public boolean isPackerAuto() {
        return true;
    }

    /**
     * The only class in this set whose isParserAuto returns false, which pairs it with the
     * hand-written parse below.
     */
    @Override
    public boolean isParserAuto() {
        return false;
    }


    /**
     * The struct id A069_R is distinct from the biz code A069.
     */
    public String getStructIdPacker() {
        return "A069_R";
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
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String response) {

        // The reply is JSON with a Header and a Body. If either is missing, the later getString
        // calls throw a NullPointerException, which doBiz rethrows as a service exception.
        JSONObject res = JSONObject.parseObject(response);
        JSONObject Header = res.getJSONObject("Header");
        String sysRetCode = Header.getString("sysRetCode");
        String sysRetInfo = Header.getString("sysRetInfo");
        // The transport-level check comes first: only sysRetCode 000000 passes. Any other code,
        // including a missing one (since "000000".equals(null) is false), throws with sysRetInfo
        // in the message.
        if (!"000000".equals(sysRetCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("可撤销查询异常：%s", "CodelessAvaiableNotePayableImpl_1", "ebg-note-banks-gdb-dc", new Object[0]),
                    sysRetInfo));
        }

        JSONObject Body = res.getJSONObject("Body");
        String bizRetCode = Body.getString("bizRetCode");
        String bizRetInfo = Body.getString("bizRetInfo");
        // The business-level check follows with the same rule: bizRetCode must be exactly 000000,
        // otherwise bizRetInfo is reported.
        if (!"000000".equals(bizRetCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("可撤销查询异常：%s", "CodelessAvaiableNotePayableImpl_1", "ebg-note-banks-gdb-dc", new Object[0]),
                    bizRetInfo));
        }
        JSONArray jsonArray = Body.getJSONArray("draftInfoList");

        // A null or empty draftInfoList means the bank lists no cancellable note, so the call
        // fails instead of returning an empty result.
        if (jsonArray == null || jsonArray.size() == 0) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回该票据不能撤销", "CodelessAvaiableNotePayableImpl_2", "ebg-note-banks-gdb-dc", new Object[0])));

        }

        // Only the first entry is read; any further entries are ignored.
        JSONObject detail = (JSONObject) jsonArray.get(0);
        String bankOrderId = detail.getString("bankOrderId");
        // StringUtils.isEmpty rejects a null or empty bankOrderId before it is stored.
        if (StringUtils.isEmpty(bankOrderId)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("bankOrderId为空，票据不能撤销", "CodelessAvaiableNotePayableImpl_3", "ebg-note-banks-gdb-dc", new Object[0])));
        }
        // The result is delivered by changing the request, not by the return value: the first
        // NoteReceivableInfo receives bankOrderId as its bank reference key, and null is returned.
        // A caller must reuse the same request object to see the key.
        request.getNoteReceivableInfos().get(0).setBankRefKey(bankOrderId);
        return null;

    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankNoteReceivableRequest) {
        // Packs with a null page tag, sends through doBussiness, then parses. Only the parse step
        // sits inside the try, so an exception thrown there is rethrown as a service exception.
        String requestStr = packerUtil(bankNoteReceivableRequest, null);
        String responseStr = doBussiness(requestStr);
        try {
            return new EBBankNoteReceivableResponse(parserUtil(bankNoteReceivableRequest, responseStr));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        String charset = RequestContextUtils.getCharset();
        connectionFactory.setUri("/CGBClient/BankAction");
        connectionFactory.setHttpHeader("Content-Type", "application/json" + ";charset=" + charset);
    }

    //不分页，直接发送一次报文并解析应答
    public EBBankNoteReceivableResponse doBizNoPage(BankNoteReceivableRequest request) {
        // Each stage sets a process flag on EBContext before it runs (pack, connection, connected,
        // parse), so the last flag set shows how far the call got if it fails.
        try {
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            String requestStr = packerUtil(request, null);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory factory = getConnectionFactory();
            IConnection connection = getConnection(factory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // try-with-resources closes the input stream and then the output stream once the reply
            // has been parsed or an exception is thrown.
            try (OutputStream out = getOutputStream(connection)) {
                send(out, requestStr);
                try (InputStream inputStream = getInputStream(connection)) {
                    String response = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    return new EBBankNoteReceivableResponse(parserUtil(request, response));

                }
            }
        } catch (Throwable throwable) {
            // Any Throwable, errors included, is logged with its stack trace, stored on the
            // context as the exception message, and rethrown as a service exception.
            this.logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(throwable.getStackTrace()));
            EBContext.getContext().setExceptionMsg(throwable);
            throw EBExceiptionUtil.serviceException(throwable);
        }
    }

}
