// Replacement of the app's push gateway, started with the Backend: a TCP server speaking one JSON message a line. Each
// connection gets a client id ({"type":"init","client_id":..}), a {"type":"ping"} is answered in kind, and notices
// are pushed to the client a user bound through notice/bind.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Push {

    private final ServerSocket server;
    private final Map<String, Socket> clients = new ConcurrentHashMap<>();

    Push() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-gateway");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        clients.put(id, s);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            send(s, Store.m("type", "init", "client_id", id));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains("\"ping\"")) send(s, Store.m("type", "ping"));
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(id);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends the message to the connected client with this id; false when there is none. */
    boolean push(String clientId, Object message) {
        Socket s = clientId == null ? null : clients.get(clientId);
        return s != null && send(s, message);
    }

    private static boolean send(Socket s, Object message) {
        synchronized (s) {
            try {
                OutputStream out = s.getOutputStream();
                out.write((Backend.GSON.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    void stop() {
        try {
            server.close();
            for (Socket s : clients.values()) s.close();
        } catch (IOException ignored) {
        }
    }
}
