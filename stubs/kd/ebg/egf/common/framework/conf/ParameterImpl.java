// Stand-in for the host platform (not its real code): the bank parameters of one request.
package kd.ebg.egf.common.framework.conf;

import java.util.HashMap;
import java.util.Map;

public class ParameterImpl {
    private final Map<String, String> bankParameters = new HashMap<>();

    public String getBankParameter(String name) {
        return bankParameters.get(name);
    }

    public void setBankParameter(String name, String value) {
        bankParameters.put(name, value);
    }
}
