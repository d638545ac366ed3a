// Stand-in for the app's server: serves the content version, a zip of the content folder and a
// user registration endpoint over plain HTTP on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File mFolder;
    private final Map<String, JsonObject> mUsers = new HashMap<>();
    private int mNextId = 1;
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public AppServer(File contentFolder) {
        mFolder = contentFolder;
    }

    public void start() {
        try {
            bind(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** Serves args[0] on 127.0.0.1, on port args[1] if given, else a free port. */
    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(new File(args[0]));
        server.bind(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private void bind(int port) throws IOException {
        mServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method) && "/api/version".equals(path)) {
                version(exchange);
            } else if ("GET".equals(method) && "/api/export.zip".equals(path)) {
                send(exchange, 200, "application/zip", zip());
            } else if ("POST".equals(method) && "/api/register".equals(path)) {
                register(exchange);
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private void version(HttpExchange exchange) throws IOException {
        File file = new File(mFolder, "version");
        if (!file.isFile()) {
            notFound(exchange);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("version",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        sendJson(exchange, 200, body);
    }

    private byte[] zip() throws IOException {
        Path root = mFolder.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                List<String> parts = new ArrayList<>();
                for (Path part : root.relativize(file)) {
                    parts.add(part.toString());
                }
                String name = String.join("/", parts);
                if (name.equals("version")) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            JsonElement parsed = GSON.fromJson(new String(readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8), JsonElement.class);
            request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject()
                    : new JsonObject();
        } catch (JsonParseException e) {
            sendJson(exchange, 400, failure("La petición no es un JSON válido"));
            return;
        }
        String email = text(request, "email").trim();
        String password = text(request, "password");
        int jobId = number(request, "jobId");
        if (email.isEmpty()) {
            sendJson(exchange, 400, failure("Falta el email"));
            return;
        }
        if (password.isEmpty()) {
            sendJson(exchange, 400, failure("Falta la contraseña"));
            return;
        }
        if (jobId <= 0) {
            sendJson(exchange, 400, failure("Falta el puesto de trabajo"));
            return;
        }
        JsonObject user = new JsonObject();
        synchronized (mUsers) {
            String key = email.toLowerCase(Locale.ROOT);
            if (mUsers.containsKey(key)) {
                sendJson(exchange, 400, failure("El email ya está registrado"));
                return;
            }
            user.addProperty("Id", mNextId++);
            user.addProperty("Email", email);
            user.addProperty("IdJob", jobId);
            // No trial is granted: the account counts as activated on the day it registers.
            user.addProperty("ActivatedDate", LocalDate.now().toString());
            user.addProperty("ActivationType", 0);
            mUsers.put(key, user);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("resultEmail", true);
        body.add("user", user);
        sendJson(exchange, 200, body);
    }

    private static JsonObject failure(String description) {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("resultEmail", false);
        body.addProperty("description", description);
        return body;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static int number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8",
                "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body)
            throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
