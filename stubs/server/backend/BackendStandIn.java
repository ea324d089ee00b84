// Stand-in for the app's backend server, which cannot be had: a small JDK HTTP server on 127.0.0.1
// that answers the account calls (OTP, verify, register, login, agent status) and keeps the uploaded
// logs, actions and leads. Agents come from a CSV (agent_no,name,team,mobile); a password exists only
// once register-ug has set it. Replies follow what the app's listeners read.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStandIn {
    public static final String LEADS_PATH = "/leads-uganda/app-leads";
    private static final List<String> UPLOAD_PATHS =
            List.of("/logs/log-record/add/ug", "/logs/agent-logs/ug", LEADS_PATH);

    private final Map<String, String[]> agents = new LinkedHashMap<>(); // agent_no -> name, team, mobile
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> bodies = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;

    /** Starts on 127.0.0.1 at port (0 = a free one) with the agents in stubs/server/agents.csv. */
    public BackendStandIn(int port) throws IOException {
        this(port, Paths.get("stubs/server/agents.csv"));
    }

    public BackendStandIn(int port, Path agentsCsv) throws IOException {
        for (String line : Files.readAllLines(agentsCsv, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(",", -1);
            if (f.length == 4 && !f[0].equals("agent_no") && !f[0].isEmpty()) {
                agents.put(f[0].trim(), new String[]{f[1].trim(), f[2].trim(), f[3].trim()});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    /** The base address, for the backend.url property. */
    public String url() { return "http://127.0.0.1:" + getPort(); }

    /** The full leads address, for the leads.url property. */
    public String leadsUrl() { return url() + LEADS_PATH; }

    public void stop() { server.stop(0); }

    /** The last OTP "sent" to the agent and not yet used, or null. */
    public String lastOtp(String agent) { return otps.get(agent); }

    /** The JSON bodies that arrived at an upload path, oldest first. */
    public List<String> received(String path) {
        return new ArrayList<>(bodies.getOrDefault(path, List.of()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String[] p = ex.getRequestURI().getRawPath().split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JsonObject out = new JsonObject();
        try {
            if (method.equals("GET") && p.length == 4 && p[1].equals("agentsinfo") && p[2].equals("otp-ug")) {
                String[] agent = agents.get(p[3]);
                if (agent == null) {
                    status = 404;
                    reply(out, false, "Agent number not found");
                } else {
                    String otp = String.valueOf(100000 + random.nextInt(900000));
                    otps.put(p[3], otp);
                    verified.remove(p[3]);
                    System.out.println("SMS to " + agent[2] + ": " + otp);
                    reply(out, true, "OTP code sent");
                    out.addProperty("mobile", agent[2]);
                }
            } else if (method.equals("POST") && path.equals("/agentsinfo/verify-otp")) {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                String agent = text(in, "agent_no"), otp = text(in, "otp");
                if (otp != null && otp.equals(otps.get(agent))) {
                    otps.remove(agent);
                    verified.add(agent);
                    reply(out, true, "OTP verified");
                } else {
                    reply(out, false, "Invalid OTP code");
                }
            } else if (method.equals("PUT") && path.equals("/agentsinfo/register-ug")) {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                String agent = text(in, "agent_no"), pass = text(in, "pass");
                if (agent != null && pass != null && !pass.isEmpty() && verified.remove(agent)) {
                    passwords.put(agent, pass);
                    reply(out, true, "Password set");
                } else {
                    reply(out, false, "Verify the OTP code first");
                }
            } else if (method.equals("GET") && p.length == 5 && p[1].equals("agentsinfo") && p[2].equals("login-ug")) {
                String[] agent = agents.get(p[3]);
                if (agent != null && p[4].equals(passwords.get(p[3]))) {
                    out.addProperty("success", true);
                    out.addProperty("agent_no", p[3]);
                    out.addProperty("name", agent[0]);
                    out.addProperty("team", agent[1]);
                    out.addProperty("mobile", agent[2]);
                } else {
                    status = 401;
                    reply(out, false, "Wrong agent number or password");
                }
            } else if (method.equals("GET") && p.length == 4 && p[1].equals("agentsinfo") && p[2].equals("agent-status-ug")) {
                boolean known = agents.containsKey(p[3]);
                status = known ? 200 : 404;
                reply(out, known, known ? "Active" : "Agent number not found");
            } else if (method.equals("POST") && UPLOAD_PATHS.contains(path)) {
                JsonParser.parseString(body).getAsJsonObject(); // must be a JSON object
                bodies.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(body);
                out.addProperty("success", true);
            } else {
                status = 404;
                reply(out, false, "No such endpoint: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            out = new JsonObject();
            reply(out, false, "Bad request: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void reply(JsonObject out, boolean success, String message) {
        out.addProperty("success", success);
        out.addProperty("message", message);
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    /** Runs by itself: java backend.BackendStandIn [port (default 8080)] [agents.csv]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn s = args.length > 1 ? new BackendStandIn(port, Paths.get(args[1])) : new BackendStandIn(port);
        System.out.println("Backend stand-in at " + s.url() + " (leads: " + s.leadsUrl() + ")");
    }
}
