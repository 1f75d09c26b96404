// Stand-in for the shop backend that the app posts to (HttpServerConfig.url). It is not the real
// server: a small JDK-only replacement that speaks the app's binary protocol and answers from the
// data files in its data folder. Run it as: java stubs/server/ShopServer.java <port> <dataDir>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ShopServer {

    private static final byte[] SIGN = "password".getBytes(StandardCharsets.US_ASCII);
    private static final int GZIP_CRITICAL_MAX = 128;

    private final File data;
    private final String base;
    /** device tokens in the order first seen; a token's group is its place in this list */
    private final Map<String, Integer> tokens = new LinkedHashMap<>();

    ShopServer(File data, int port) {
        this.data = data;
        this.base = "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        ShopServer shop = new ShopServer(new File(args[1]), port);
        // load what the first answer needs (cipher, JSON, gzip, zip) before the port opens, so that
        // the first request is answered as soon as the later ones
        des();
        File[] details = new File(shop.data, "detail").listFiles(File::isDirectory);
        frame(0, 0, write(shop.load("home.json")).getBytes(StandardCharsets.UTF_8),
                details == null || details.length == 0 ? new byte[0] : shop.zip(details[0]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service/receive", shop::receive);
        server.createContext("/images/", shop::image);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("shop server on " + shop.base + " serving " + shop.data);
    }

    // ---- HTTP ----

    private void receive(HttpExchange exchange) throws IOException {
        try {
            byte[] reply = answer(exchange.getRequestBody().readAllBytes());
            send(exchange, 200, "application/octet-stream", reply);
        } catch (Exception e) {
            System.out.println("bad request: " + e);
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(data, "images/" + name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the protocol (HttpRequestDataWrapper writes, HttpRequest.parseHttpResponse reads) ----

    private byte[] answer(byte[] body) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        if (in.readByte() != (byte) 0x55) {
            throw new IOException("not the protocol's tag");
        }
        in.readByte(); // version
        in.readByte(); // request count
        int requestId = in.readInt();
        byte commonGzip = in.readByte();
        in.readInt(); // data length
        byte[] common = new byte[in.readInt()];
        in.skipBytes(4);
        in.readFully(common);
        in.readByte(); // sub id
        int interfaceId = in.readInt();
        byte textGzip = in.readByte();
        int bizDataLength = in.readInt();
        byte[] text = new byte[in.readInt()];
        in.skipBytes(6);
        in.readFully(text);
        byte[] binary = new byte[bizDataLength - 20 - text.length];
        in.readFully(binary);

        Map<String, Object> commonParams = map(parse(decrypt(common, commonGzip == 1)));
        Map<String, Object> params = text.length == 0 ? new LinkedHashMap<>() : map(parse(decrypt(text, textGzip == 1)));
        System.out.println(interfaceId + " " + write(params) + " lat/lon " + commonParams.get("CP_LAT") + "/" + commonParams.get("CP_LON"));

        byte[] zip = new byte[0];
        Map<String, Object> reply;
        switch (interfaceId) {
            case 1002:
                reply = registerDevice(str(params, "device_token"));
                break;
            case 2001:
                reply = recommends(params);
                break;
            case 4001:
            case 5001:
                reply = member(str(params, "phone"), interfaceId == 4001 ? "totalcount" : "isnow");
                break;
            case 6001:
                reply = specials(params);
                break;
            case 6002:
            case 8001:
                File folder = new File(data, "detail/" + str(params, "id"));
                if (str(params, "id").matches("\\w+") && new File(folder, "resource.json").isFile()) {
                    zip = zip(folder);
                    reply = html(0, "success");
                } else {
                    reply = html(404, "内容不存在：" + str(params, "id"));
                }
                break;
            case 7001:
                reply = ok(map(load("home.json")));
                break;
            default:
                reply = error(404, "接口不存在：" + interfaceId);
        }
        return frame(requestId, interfaceId, write(reply).getBytes(StandardCharsets.UTF_8), zip);
    }

    private static byte[] frame(int requestId, int interfaceId, byte[] text, byte[] binary) throws IOException {
        byte gzip = 0;
        if (text.length > GZIP_CRITICAL_MAX) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(text);
            }
            text = zipped.toByteArray();
            gzip = 1;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0x55);
        out.writeByte(1); // version
        out.writeByte(1); // count
        out.writeByte(0); // compression flag of the whole
        out.writeInt(requestId);
        out.writeInt(20 + text.length + binary.length); // data length: the one business block
        out.writeInt(0); // summary length: no summary
        out.write(new byte[4]);
        out.writeByte(0); // business number
        out.writeByte(gzip);
        out.writeInt(interfaceId);
        out.writeByte(0); // status
        out.writeInt(text.length + binary.length);
        out.writeInt(text.length);
        out.write(new byte[5]);
        out.write(text);
        out.write(binary);
        return bytes.toByteArray();
    }

    /** "password" + DES(json) with the key "password", gzip'ed when the flag says so */
    private static String decrypt(byte[] bytes, boolean gzip) throws Exception {
        if (gzip) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        if (!Arrays.equals(Arrays.copyOf(bytes, SIGN.length), SIGN)) {
            throw new IOException("no encryption sign");
        }
        return new String(des().doFinal(bytes, SIGN.length, bytes.length - SIGN.length), StandardCharsets.UTF_8);
    }

    private static Cipher des() throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(SIGN)));
        return cipher;
    }

    // ---- the interfaces ----

    private Map<String, Object> registerDevice(String token) {
        if (token.isEmpty()) {
            return error(400, "设备号为空");
        }
        int group;
        synchronized (tokens) {
            tokens.putIfAbsent(token, tokens.size() + 1);
            group = tokens.get(token);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("group", "group-" + group);
        return ok(dto);
    }

    private Map<String, Object> recommends(Map<String, Object> params) throws IOException {
        List<Object> all = list(load("recommends.json"));
        int ps = number(params, "ps");
        int pn = number(params, "pn");
        if (ps < 1 || pn < 1) {
            return error(400, "页码错误");
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("totalpage", String.valueOf((all.size() + ps - 1) / ps));
        dto.put("recommends", slice(all, pn, ps));
        return ok(dto);
    }

    private Map<String, Object> specials(Map<String, Object> params) throws IOException {
        List<Object> all = list(load("specials.json"));
        int ps = number(params, "ps");
        int pn = number(params, "pn");
        if (ps < 1 || pn < 1) {
            return error(400, "页码错误");
        }
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("items", slice(all, pn, ps));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pc", (all.size() + ps - 1) / ps);
        page.put("rc", all.size());
        page.put("ps", ps);
        page.put("pn", pn);
        Map<String, Object> reply = ok(items);
        reply.put("page", page);
        return reply;
    }

    private Map<String, Object> member(String phone, String field) throws IOException {
        Object member = map(load("members.json")).get(phone);
        if (member == null) {
            return error(404, "会员不存在：" + phone);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put(field, map(member).get(field));
        return ok(dto);
    }

    private static List<Object> slice(List<Object> all, int pn, int ps) {
        int from = Math.min(all.size(), (pn - 1) * ps);
        return all.subList(from, Math.min(all.size(), from + ps));
    }

    private static int number(Map<String, Object> params, String key) {
        try {
            return Integer.parseInt(str(params, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Map<String, Object> ok(Map<String, Object> dto) {
        Map<String, Object> reply = error(0, "success");
        reply.put("data", dto);
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", html(code, message));
        return reply;
    }

    private static Map<String, Object> html(int code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        return status;
    }

    // ---- data files ({base} stands for this server's address) ----

    private Object load(String name) throws IOException {
        return parse(read(new File(data, name)));
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
    }

    private byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(read(file).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // ---- a little JSON: objects as maps, arrays as lists, numbers as BigDecimal ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static Object parse(String json) throws IOException {
        int[] at = {0};
        Object value = value(json, at);
        if (skip(json, at) < json.length()) {
            throw new IOException("JSON has more after the value at " + at[0]);
        }
        return value;
    }

    private static int skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        return at[0];
    }

    private static Object value(String s, int[] at) throws IOException {
        if (skip(s, at) >= s.length()) {
            throw new IOException("JSON ends early");
        }
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> object = new LinkedHashMap<>();
            at[0]++;
            if (s.charAt(skip(s, at)) == '}') {
                at[0]++;
                return object;
            }
            do {
                skip(s, at);
                String key = string(s, at);
                expect(s, at, ':');
                object.put(key, value(s, at));
            } while (next(s, at, '}'));
            return object;
        }
        if (c == '[') {
            List<Object> array = new ArrayList<>();
            at[0]++;
            if (s.charAt(skip(s, at)) == ']') {
                at[0]++;
                return array;
            }
            do {
                array.add(value(s, at));
            } while (next(s, at, ']'));
            return array;
        }
        if (c == '"') {
            return string(s, at);
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-.eE0123456789".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        try {
            return new BigDecimal(s.substring(start, at[0]));
        } catch (NumberFormatException e) {
            throw new IOException("bad JSON at " + start);
        }
    }

    private static void expect(String s, int[] at, char c) throws IOException {
        if (skip(s, at) >= s.length() || s.charAt(at[0]) != c) {
            throw new IOException("JSON wants '" + c + "' at " + at[0]);
        }
        at[0]++;
    }

    /** after a member: true on ',', false on the closing character */
    private static boolean next(String s, int[] at, char close) throws IOException {
        if (skip(s, at) < s.length() && s.charAt(at[0]) == ',') {
            at[0]++;
            return true;
        }
        expect(s, at, close);
        return false;
    }

    private static String string(String s, int[] at) throws IOException {
        expect(s, at, '"');
        StringBuilder sb = new StringBuilder();
        while (at[0] < s.length()) {
            char c = s.charAt(at[0]++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                char e = s.charAt(at[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                        at[0] += 4;
                        break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        throw new IOException("JSON string not closed");
    }

    private static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<String, Object> entry : map(value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            sb.append('[');
            for (Object item : list(value)) {
                sb.append(sb.length() > 1 ? "," : "").append(write(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof String) {
            sb.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.append('"').toString();
        }
        return String.valueOf(value);
    }
}
