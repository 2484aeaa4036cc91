// Stand-in for the host platform (not its real code): one context per bank request, bound to the thread.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.framework.conf.ParameterImpl;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = new ThreadLocal<>();

    private final ParameterImpl parameter = new ParameterImpl();
    private String bankLoginID;
    private String customID;
    private String charsetName = "UTF-8";
    private String host = "localhost";
    private int port;
    private String processFlag;
    private Throwable exceptionMsg;

    /** The host opens a fresh context for each bank request. */
    public static EBContext newContext() {
        CONTEXT.set(new EBContext());
        return CONTEXT.get();
    }

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public ParameterImpl getParameter() {
        return parameter;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public void setExceptionMsg(Throwable exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
}
