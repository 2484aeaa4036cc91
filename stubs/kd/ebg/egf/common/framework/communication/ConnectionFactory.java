// Stand-in for the host platform (not its real code): HTTP POST connections to the bank front end.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionFactory {
    private final String host;
    private final int port;
    private String uri;
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public ConnectionFactory(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String getHttpHeader(String name) {
        return httpHeaders.get(name);
    }

    public IConnection getConnection() {
        return new IConnection() {
            private HttpURLConnection http;

            @Override
            public void open() throws IOException {
                http = (HttpURLConnection) new URL("http", host, port, uri).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                httpHeaders.forEach(http::setRequestProperty);
                http.connect();
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return http.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return http.getInputStream();
            }
        };
    }
}
