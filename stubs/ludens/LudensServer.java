/*
 * Stand-in for the Ludens server, a game's server that can't be had here. It serves the calls of
 * common/Ludens.java on 127.0.0.1, under any path prefix, from a data folder (stubs/ludens/data):
 * the module list, the question files, the config and the media files. Ranking slots start from the
 * folder's rankings.xml and are kept in memory; each POST adds one.
 */
package ludens;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LudensServer {

    private static final Pattern FILE = Pattern.compile(".*/api/(modules|config)/?|.*/api/preguntas/([^/]+)|.*/bdata/xml/([^/]+)");
    private static final Pattern RANKING = Pattern.compile(".*/api/rankings/(-?\\d+)");
    private static final Pattern ADD_RANKING = Pattern.compile(".*/api/rankings/([^/]+)/(-?\\d+)/(-?\\d+)");

    private static class Slot {
        String nombre;
        int puntos;
        int categorias;
        long timestamp;
    }

    private final File data;
    private final List<Slot> slots = new ArrayList<Slot>();
    private final HttpServer server;

    /** Starts on the given port of 127.0.0.1 (0: any free one). */
    public LudensServer(int port, File data) throws Exception {
        this.data = data;
        NodeList stored = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(data, "rankings.xml")).getElementsByTagName("slot");
        for (int i = 0; i < stored.getLength(); i++) {
            Element e = (Element) stored.item(i);
            slots.add(slot(text(e, "nombre"), Integer.parseInt(text(e, "puntos")),
                    Integer.parseInt(text(e, "categorias")), Long.parseLong(text(e, "timestamp"))));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as ludens.api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ludus/basic/custom/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        if (exchange.getRequestMethod().equals("POST")
                && (m = ADD_RANKING.matcher(exchange.getRequestURI().getRawPath())).matches()) {
            // The name is stored as it arrives in the path, still URL-encoded.
            int module = Integer.parseInt(m.group(3));
            synchronized (slots) {
                slots.add(slot(m.group(1), Integer.parseInt(m.group(2)), module, System.currentTimeMillis() / 1000));
            }
            send(exchange, 200, "text/xml", rankings(module));
        } else if ((m = RANKING.matcher(path)).matches()) {
            send(exchange, 200, "text/xml", rankings(Integer.parseInt(m.group(1))));
        } else if ((m = FILE.matcher(path)).matches()) {
            File file = m.group(1) != null ? new File(data, m.group(1) + ".xml")
                    : m.group(2) != null ? new File(data, m.group(2)) : new File(new File(data, "xml"), m.group(3));
            if (file.isFile()) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The slots of a module, or all of them for module 0, best first. */
    private byte[] rankings(int module) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rankings>\n");
        List<Slot> list = new ArrayList<Slot>();
        synchronized (slots) {
            for (Slot s : slots) {
                if (module == 0 || s.categorias == module) list.add(s);
            }
        }
        list.sort((a, b) -> b.puntos - a.puntos);
        for (Slot s : list) {
            xml.append("<slot><nombre>").append(escape(s.nombre)).append("</nombre><puntos>").append(s.puntos)
                    .append("</puntos><categorias>").append(s.categorias).append("</categorias><timestamp>")
                    .append(s.timestamp).append("</timestamp></slot>\n");
        }
        return xml.append("</rankings>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Slot slot(String nombre, int puntos, int categorias, long timestamp) {
        Slot s = new Slot();
        s.nombre = nombre;
        s.puntos = puntos;
        s.categorias = categorias;
        s.timestamp = timestamp;
        return s;
    }

    private static String text(Element e, String tag) {
        return e.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
