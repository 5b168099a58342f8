/*
 * Bound service that keeps a line-based TCP push connection open on a background thread,
 * re-opening it 30 s after each drop while running. The read loop sorts incoming lines into three
 * local broadcasts, and a separate heartbeat thread for each socket writes a ping line every 30 s.
 * Clients write through the binder's sendMessage. socket and running are shared across these
 * threads, so both are volatile, and onDestroy stops everything by clearing running and closing
 * the socket.
 */
package com.garvenix.tcpsocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garvenix.IBackService;
import com.garvenix.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 推送长连接：每行一条 JSON。含 client_id 的消息广播 org.feng.client_ACTION，
 * 心跳回应广播 org.feng.heart_beat_ACTION，其余广播 org.feng.message_ACTION。
 * 设置了 MyApplication.BACKEND 时连到后端替代品的推送网关，端口由后端的 push/address 告知。
 */
public class BackService extends Service {

    private static final String PUSH_HOST = "push.listing.example";
    private static final int PUSH_PORT = 8282;
    /**
     * Thirty seconds, used both as the ping interval and as the wait before reconnecting.
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;

    /**
     * Holds the current open socket, or null. send writes to it, and each heartbeat thread
     * compares against it to tell when its socket has been replaced.
     */
    private volatile Socket socket;
    private volatile boolean running;

    private final IBackService.Stub binder = new IBackService.Stub() {
        @Override
        public boolean sendMessage(String message) {
            return send(message);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The running flag lets only the first bind start the connect thread; later binds just get
        // the same binder.
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }).start();
        }
        return binder;
    }

    private void connect() {
        while (running) {
            // try-with-resources closes the socket when the read loop ends or throws.
            try (Socket s = open()) {
                socket = s;
                // The heartbeat starts after socket is set, because its loop stops as soon as
                // socket is no longer this one.
                startHeartBeat(s);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The order of checks matters: a line containing both "client_id" and "ping"
                    // is broadcast as a client message.
                    if (line.contains("client_id")) broadcast("org.feng.client_ACTION", line);
                    else if (line.contains("\"ping\"")) broadcast("org.feng.heart_beat_ACTION", line);
                    else broadcast("org.feng.message_ACTION", line);
                }
            } catch (IOException e) {
                // After onDestroy closes the socket, the read throws; running is false by then, so
                // that error is not printed.
                if (running) e.printStackTrace();
            }
            socket = null;
            try {
                // The same wait also paces retries when open fails, giving one attempt every 30 s.
                Thread.sleep(HEART_BEAT_RATE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Socket open() throws IOException {
        String backend = System.getProperty(MyApplication.BACKEND);
        // With no BACKEND system property set, the socket connects straight to the fixed host and
        // port.
        if (TextUtils.isEmpty(backend)) return new Socket(PUSH_HOST, PUSH_PORT);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(MyApplication.Companion.getInstance().getInterceptor()).build();
        Request request = new Request.Builder().url("http://" + PUSH_HOST + ":" + PUSH_PORT + "/push/address").build();
        try (Response response = client.newCall(request).execute()) {
            // Otherwise the push host answers an HTTP request with JSON, and its data.port is
            // paired with the host taken from the BACKEND URL.
            int port = new JSONObject(response.body().string()).getJSONObject("data").getInt("port");
            return new Socket(HttpUrl.get(backend).host(), port);
        } catch (JSONException e) {
            // Wrapping JSON errors as IOException lets the connect loop treat a bad reply like a
            // failed connection and retry.
            throw new IOException(e);
        }
    }

    private void startHeartBeat(final Socket s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the service stops, when the socket is replaced, or when a
                // write fails.
                while (running && socket == s && send("{\"type\":\"ping\"}")) {
                    try {
                        Thread.sleep(HEART_BEAT_RATE);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    private boolean send(String message) {
        // The field is read once into a local so a concurrent reset cannot change it between the
        // null check and the write.
        Socket s = socket;
        if (s == null) return false;
        try {
            OutputStream out = s.getOutputStream();
            // A newline ends each message, matching the line-based reading on the other side.
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void broadcast(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        running = false;
        try {
            // Closing the socket unblocks readLine in the connect loop.
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }
}
