// Stand-in for the bank's front-end client (not the bank's code): a small HTTP server that answers
// POST /CGBClient/BankAction by the message contract, with its own SM2 key pair and order book.
package bank;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;

public class BankFrontServer {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN());
    private static final List<String> DONE = List.of("A055", "A059", "A063");
    private static final List<String> WAITING = List.of("A056", "A057", "A060", "A061", "A064", "A066");

    private final String operatorPassword;
    private final ECPrivateKeyParameters privateKey;
    private final String publicKeyHex;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final HttpServer server;

    public BankFrontServer(int port, String operatorPassword) throws IOException {
        this.operatorPassword = operatorPassword;
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        privateKey = (ECPrivateKeyParameters) pair.getPrivate();
        // x|y without the leading 04
        byte[] point = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        publicKeyHex = Hex.toHexString(Arrays.copyOfRange(point, 1, point.length));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/CGBClient/BankAction", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: BankFrontServer <port> <operator password> <public key file>");
            System.exit(2);
        }
        BankFrontServer bank = new BankFrontServer(Integer.parseInt(args[0]), args[1]);
        Files.writeString(Path.of(args[2]), bank.getPublicKeyHex());
        System.out.println("bank front end on port " + bank.getPort() + ", public key in " + args[2]);
    }

    public String getPublicKeyHex() {
        return publicKeyHex;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("charset=");
        String charset = at < 0 ? "UTF-8" : contentType.substring(at + 8).trim();
        JSONObject request = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), charset));
        byte[] reply = answer(request).toJSONString().getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=" + charset);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    synchronized JSONObject answer(JSONObject request) {
        JSONObject header = request.getJSONObject("Header");
        JSONObject body = request.getJSONObject("Body");
        String tradeCode = header.getString("tradeCode");
        if (!operatorPassword.equals(decryptPassword(header.getString("password")))) {
            return reply("E00001", "操作员密码错误", new JSONObject());
        }
        if (!DONE.contains(tradeCode) && !WAITING.contains(tradeCode) && !List.of("A058", "A069", "B070").contains(tradeCode)) {
            return reply("E00002", "不支持的交易码：" + tradeCode, new JSONObject());
        }
        String draftNo = body.getString("draftNo");
        if (draftNo == null || draftNo.isEmpty()) {
            return reply(biz("B00001", "票据号不能为空"));
        }
        String bankOrderId = body.getString("bankOrderId");
        boolean named = bankOrderId != null && !bankOrderId.isEmpty();
        JSONObject order = named ? orders.get(bankOrderId) : latest(draftNo);
        if ("A069".equals(tradeCode)) {
            JSONArray list = new JSONArray();
            orders.values().stream().filter(o -> draftNo.equals(o.get("draftNo")) && "PROCESSING".equals(o.get("tradeStatus")))
                    .forEach(o -> list.add(new JSONObject(Map.of("bankOrderId", o.get("bankOrderId"), "tradeCode", o.get("tradeCode")))));
            JSONObject result = biz("000000", "查询成功");
            result.put("draftInfoList", list);
            return reply(result);
        }
        if ("A058".equals(tradeCode)) {
            if (!named || order == null || !"PROCESSING".equals(order.get("tradeStatus"))) {
                return reply(biz("B00002", "无可撤销的交易：" + bankOrderId));
            }
            order.put("tradeStatus", "CANCELLED");
        } else if ("B070".equals(tradeCode)) {
            if (order == null) {
                return reply(biz("B00003", "无此交易：" + draftNo));
            }
        } else {
            order = new JSONObject();
            order.put("bankOrderId", String.format("GDB%08d", orders.size() + 1));
            order.put("draftNo", draftNo);
            order.put("tradeCode", tradeCode);
            order.put("tradeStatus", DONE.contains(tradeCode) ? "SUCCESS" : "PROCESSING");
            orders.put(order.getString("bankOrderId"), order);
        }
        JSONObject result = biz("000000", "交易成功");
        result.put("bankOrderId", order.get("bankOrderId"));
        result.put("tradeStatus", order.get("tradeStatus"));
        return reply(result);
    }

    private JSONObject latest(String draftNo) {
        JSONObject latest = null;
        for (JSONObject o : orders.values()) {
            if (draftNo.equals(o.get("draftNo"))) {
                latest = o;
            }
        }
        return latest;
    }

    private static JSONObject biz(String code, String info) {
        JSONObject body = new JSONObject();
        body.put("bizRetCode", code);
        body.put("bizRetInfo", info);
        return body;
    }

    private static JSONObject reply(JSONObject body) {
        return reply("000000", "成功", body);
    }

    private static JSONObject reply(String sysRetCode, String sysRetInfo, JSONObject body) {
        JSONObject header = new JSONObject();
        header.put("sysRetCode", sysRetCode);
        header.put("sysRetInfo", sysRetInfo);
        JSONObject reply = new JSONObject();
        reply.put("Header", header);
        reply.put("Body", body);
        return reply;
    }

    /** "====================" + hex of DER(x, y, C3, C2) back to the password behind its two-digit length; null when it is not that. */
    public String decryptPassword(String password) {
        try {
            ASN1Sequence der = ASN1Sequence.getInstance(Hex.decode(password.substring(password.lastIndexOf('=') + 1)));
            BigInteger x = ASN1Integer.getInstance(der.getObjectAt(0)).getValue();
            BigInteger y = ASN1Integer.getInstance(der.getObjectAt(1)).getValue();
            byte[] c3 = ASN1OctetString.getInstance(der.getObjectAt(2)).getOctets();
            byte[] c2 = ASN1OctetString.getInstance(der.getObjectAt(3)).getOctets();
            byte[] cipher = org.bouncycastle.util.Arrays.concatenate(SM2.getCurve().createPoint(x, y).getEncoded(false), c2, c3);
            SM2Engine engine = new SM2Engine();
            engine.init(false, privateKey);
            String plain = new String(engine.processBlock(cipher, 0, cipher.length), StandardCharsets.UTF_8);
            int length = Integer.parseInt(plain.substring(0, 2));
            return password.startsWith("====================") && plain.length() == length + 2 ? plain.substring(2) : null;
        } catch (RuntimeException | org.bouncycastle.crypto.InvalidCipherTextException e) {
            return null;
        }
    }
}
