// Stand-in for the host platform (not its real code): reads the current request's context.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.framework.conf.ParameterImpl;

public class RequestContextUtils {
    public static EBContext getRequestContext() {
        return EBContext.getContext();
    }

    public static String getCharset() {
        return getRequestContext().getCharsetName();
    }

    public static ParameterImpl getParameter() {
        return getRequestContext().getParameter();
    }

    public static String getBankParameterValue(String name) {
        return getParameter().getBankParameter(name);
    }

    public static String getCustomId() {
        return getRequestContext().getCustomID();
    }
}
