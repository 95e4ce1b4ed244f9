/*
 * Stand-in for the school's REST backend, push service and file host, which can't be had.
 *
 * HTTP on 127.0.0.1:8990 (com.sun.net.httpserver): every URL the app calls, answered from an
 * in-memory store seeded by stubs/backend/seed.json (system property backend.seed); each POST
 * changes the store. Routes are grouped per area (LoginRoutes, ParentRoutes, ParentDailyRoutes,
 * TeacherRoutes, PrincipalRoutes, MessageRoutes); see Routes for how to add one. A GET of a path
 * that names a file under the file folder (stubs/backend/files, copied to a temporary folder at
 * start) serves that file, e.g. /profilepic_path/tch_anita.png. Any other path answers 404 and is
 * logged. -Dbackend.log=true logs every request.
 * FTP on 127.0.0.1:8921 (Apache FtpServer), home = the same file folder: the file host that the
 * school-code lookup names in HostDetails.
 *
 * Start it on its own, from the project root:
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=schoolserver.SchoolServer -Dexec.classpathScope=test
 * (arguments: [port [seed path]]; or -Dbackend.port=, -Dbackend.ftp.port=, -Dbackend.seed=).
 * Tests start it in-process with SchoolServer.start() and call SchoolServer.reset() to begin
 * from the seed.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.ftpserver.FtpServer;
import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class SchoolServer {

    public static final String HOST = "127.0.0.1";
    /**
     * A JVM-wide record of the running server (a Runnable that resets its store), so that a copy
     * of this class loaded by another class loader (e.g. a Robolectric sandbox) finds the server
     * already bound instead of binding the port again.
     */
    private static final String RUNNING = "schoolserver.reset";

    private static SchoolServer running;

    private final int port;
    private final int ftpPort;
    private final Path seed;
    private final Path files;
    private final Routes routes = new Routes();
    /** Resets the store of a server started by another class loader; null for our own. */
    private final Runnable foreignReset;
    private volatile Store store;

    private SchoolServer(int port, int ftpPort, Path seed, Path files, Runnable foreignReset) {
        this.port = port;
        this.ftpPort = ftpPort;
        this.seed = seed;
        this.files = files;
        this.foreignReset = foreignReset;
        LoginRoutes.register(routes);
        ParentRoutes.register(routes);
        ParentDailyRoutes.register(routes);
        TeacherRoutes.register(routes);
        PrincipalRoutes.register(routes);
        MessageRoutes.register(routes);
    }

    /** Starts the server (once per JVM) on backend.port (8990) with backend.seed; returns it. */
    public static synchronized SchoolServer start() {
        return start(Integer.getInteger("backend.port", 8990),
                Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    /** As {@link #start()}, with this port and seed when it is not running yet. */
    public static synchronized SchoolServer start(int port, Path seed) {
        if (running != null)
            return running;
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            running = new SchoolServer(Integer.getInteger("schoolserver.port", port), 0, seed, null, (Runnable) other);
            return running;
        }
        Path files = null;
        HttpServer http = null;
        try {
            int ftpPort = Integer.getInteger("backend.ftp.port", 8921);
            http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            files = Files.createTempDirectory("schoolserver-files");
            SchoolServer s = new SchoolServer(port, ftpPort, seed.toAbsolutePath(), files, null);
            s.resetStore();
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "schoolserver-http");
                t.setDaemon(true);
                return t;
            }));
            FtpServer ftp = FileHost.start(HOST, ftpPort, files, s.store.object("fileHost").getString("user"),
                    s.store.object("fileHost").getString("password"));
            http.start();
            HttpServer h = http;
            Path f = files;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                ftp.stop();
                h.stop(0);
                delete(f);
            }));
            System.getProperties().put(RUNNING, (Runnable) s::resetStore);
            System.setProperty("schoolserver.port", String.valueOf(port));
            running = s;
            return s;
        } catch (Exception e) {
            if (http != null)
                http.stop(0);
            if (files != null)
                delete(files);
            throw new IllegalStateException("School backend stand-in did not start on " + HOST + ":" + port + ": " + e, e);
        }
    }

    /** Reloads the store from the seed and the file folder from stubs/backend/files (starts the server if needed). */
    public static synchronized void reset() {
        start().resetStore();
    }

    private void resetStore() {
        if (foreignReset != null) {
            foreignReset.run();
            return;
        }
        synchronized (this) {
            try {
                Path source = seed.getParent().resolve("files");
                try (Stream<Path> old = Files.list(files)) {
                    old.forEach(SchoolServer::delete);
                }
                if (Files.isDirectory(source))
                    try (Stream<Path> walk = Files.walk(source)) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            Path to = files.resolve(source.relativize(p).toString());
                            if (Files.isDirectory(p))
                                Files.createDirectories(to);
                            else
                                Files.copy(p, to);
                        }
                    }
                store = new Store(seed, LocalDate.now());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot load the seed " + seed + ": " + e, e);
            }
        }
    }

    private static void delete(Path p) {
        try (Stream<Path> walk = Files.walk(p)) {
            walk.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The store of this server (null when another class loader started it: use HTTP then). */
    public Store store() {
        return store;
    }

    /** The FTP file host's port. */
    public int ftpPort() {
        return ftpPort;
    }

    /** "http://127.0.0.1:8990/". */
    public String baseUrl() {
        return "http://" + HOST + ":" + port + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        Response res;
        String uri = ex.getRequestURI().toString();
        try {
            Request req = new Request(this, ex);
            Routes.Route route = routes.find(req.method, req.segments);
            Object out = null;
            if (route != null) {
                synchronized (this) {
                    out = route.handler.handle(req, store);
                }
            } else if (req.method.equals("GET")) {
                out = file(req);
            }
            if (out == null) {
                System.err.println("[schoolserver] 404 " + req.method + " " + uri + (route == null ? " (no route)" : ""));
                res = Response.status(404, "Not found: " + uri);
            } else {
                res = Response.of(out);
            }
        } catch (Exception e) {
            System.err.println("[schoolserver] 500 " + ex.getRequestMethod() + " " + uri);
            e.printStackTrace();
            res = Response.status(500, String.valueOf(e));
        }
        if (Boolean.getBoolean("backend.log"))
            System.err.println("[schoolserver] " + res.status + " " + ex.getRequestMethod() + " " + uri);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    /** The file at these segments under the file folder, or null. */
    private Response file(Request req) throws IOException {
        if (req.segments.isEmpty())
            return null;
        Path p = files;
        for (String s : req.segments)
            p = p.resolve(s);
        p = p.normalize();
        if (!p.startsWith(files) || !Files.isRegularFile(p))
            return null;
        String type = Files.probeContentType(p);
        return new Response(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    /** Runs the server on its own until the process is stopped. Arguments: [port [seed path]]. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8990);
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty("backend.seed", "stubs/backend/seed.json"));
        SchoolServer s = start(port, seed);
        System.out.println("School backend stand-in: " + s.baseUrl() + " (FTP " + HOST + ":" + s.ftpPort()
                + ", seed " + seed.toAbsolutePath() + "). School code 1080. Stop with Ctrl-C.");
        new CountDownLatch(1).await();
    }
}
