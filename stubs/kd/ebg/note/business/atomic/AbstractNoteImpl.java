// Stand-in for the host platform (not its real code): the pipeline that the four note bases share.
// doBiz packs (codeless template or pack), posts over HTTP, receives and parses (codeless template or parse).
package kd.ebg.note.business.atomic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.note.common.model.NoteInfo;

public abstract class AbstractNoteImpl<Q, R, N extends NoteInfo> {
    public static final String PROCESS_PACK = "PACK";
    public static final String PROCESS_CONNECTION = "CONNECTION";
    public static final String PROCESS_CONNECTED = "CONNECTED";
    public static final String PROCESS_PARSE = "PARSE";
    private static final String SUCCESS = "000000";
    private static JSONObject templates;

    public abstract int getBatchSize();

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public abstract Class<?> defaultQueryClass();

    public abstract void configFactory(ConnectionFactory connectionFactory);

    protected abstract List<N> notes(Q request);

    protected abstract R response(List<N> notes);

    public boolean match(N note) {
        return true;
    }

    public String pack(Q request, String pageTag) {
        return null;
    }

    public List<N> parse(Q request, String responseStr) {
        return null;
    }

    public long getBankInterval() {
        return 0;
    }

    public boolean isPackerAuto() {
        return true;
    }

    public boolean isParserAuto() {
        return true;
    }

    public String getStructIdPacker() {
        return getBizCode();
    }

    public R doBiz(Q request) {
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        String requestStr = packerUtil(request, null);
        String responseStr = doBussiness(requestStr);
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        return response(parserUtil(request, responseStr));
    }

    public R doBizNoPage(Q request) {
        return doBiz(request);
    }

    public String doBussiness(String requestStr) {
        try {
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            try (OutputStream out = getOutputStream(connection)) {
                send(out, requestStr);
            }
            try (InputStream in = getInputStream(connection)) {
                return recv(in);
            }
        } catch (IOException e) {
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public ConnectionFactory getConnectionFactory() {
        EBContext context = EBContext.getContext();
        ConnectionFactory factory = new ConnectionFactory(context.getHost(), context.getPort());
        configFactory(factory);
        return factory;
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.getConnection();
    }

    public void openConnection(IConnection connection) throws IOException {
        connection.open();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public void send(OutputStream out, String requestStr) throws IOException {
        out.write(requestStr.getBytes(RequestContextUtils.getCharset()));
        out.flush();
    }

    public String recv(InputStream in) throws IOException {
        return new String(in.readAllBytes(), RequestContextUtils.getCharset());
    }

    /** Codeless packer: the template's trade code and Body fields taken from the first note. */
    public String packerUtil(Q request, String pageTag) {
        if (!isPackerAuto()) {
            return pack(request, pageTag);
        }
        JSONObject template = template(getStructIdPacker());
        JSONObject note = (JSONObject) JSON.toJSON(notes(request).get(0));
        JSONObject body = new JSONObject();
        template.getJSONObject("body").forEach((field, noteField) -> body.put(field, note.get(noteField)));
        JSONObject header = new JSONObject();
        header.put("tradeCode", template.getString("tradeCode"));
        header.put("bankLoginId", RequestContextUtils.getRequestContext().getBankLoginID());
        header.put("password", RequestContextUtils.getParameter().getBankParameter("PASSWORD"));
        JSONObject message = new JSONObject();
        message.put("Header", header);
        message.put("Body", body);
        return message.toJSONString();
    }

    /** Codeless parser: writes the template's reply fields onto the notes, or marks them failed. */
    public List<N> parserUtil(Q request, String responseStr) {
        if (!isParserAuto()) {
            return parse(request, responseStr);
        }
        JSONObject response = JSON.parseObject(responseStr);
        JSONObject header = response.getJSONObject("Header");
        JSONObject body = response.getJSONObject("Body");
        boolean sysOk = SUCCESS.equals(header.getString("sysRetCode"));
        boolean ok = sysOk && SUCCESS.equals(body.getString("bizRetCode"));
        JSONObject reply = template(getStructIdPacker()).getJSONObject("reply");
        List<N> notes = notes(request);
        for (N note : notes) {
            if (ok) {
                reply.forEach((field, noteField) -> set(note, (String) noteField, body.getString(field)));
            } else {
                note.setStatus("FAIL");
            }
            note.setMessage(sysOk ? body.getString("bizRetInfo") : header.getString("sysRetInfo"));
        }
        return notes;
    }

    private static void set(NoteInfo note, String field, String value) {
        try {
            Method setter = NoteInfo.class.getMethod("set" + Character.toUpperCase(field.charAt(0)) + field.substring(1), String.class);
            setter.invoke(note, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("模板字段无效：" + field, e);
        }
    }

    private static synchronized JSONObject template(String structId) {
        if (templates == null) {
            try (InputStream in = AbstractNoteImpl.class.getResourceAsStream("/codeless-templates.json")) {
                templates = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject template = templates.getJSONObject(structId);
        if (template == null) {
            throw EBExceiptionUtil.serviceException("无报文模板：" + structId);
        }
        return template;
    }
}
