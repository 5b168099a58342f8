package com.garvenix.tcpsocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.garvenix.IBackService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 推送长连接：每行一条 JSON。含 client_id 的消息广播 org.feng.client_ACTION，
 * 心跳回应广播 org.feng.heart_beat_ACTION，其余广播 org.feng.message_ACTION。
 * 系统属性 jiangou.push（host:port）可指定推送服务器地址。
 */
public class BackService extends Service {

    private static final String PUSH_ADDRESS = "push.listing.example:8282";
    private static final long HEART_BEAT_RATE = 30 * 1000;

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
        String address = System.getProperty("jiangou.push", PUSH_ADDRESS);
        int colon = address.lastIndexOf(':');
        while (running) {
            try (Socket s = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))) {
                socket = s;
                startHeartBeat(s);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("client_id")) broadcast("org.feng.client_ACTION", line);
                    else if (line.contains("\"ping\"")) broadcast("org.feng.heart_beat_ACTION", line);
                    else broadcast("org.feng.message_ACTION", line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            try {
                Thread.sleep(HEART_BEAT_RATE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void startHeartBeat(final Socket s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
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
        Socket s = socket;
        if (s == null) return false;
        try {
            OutputStream out = s.getOutputStream();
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
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }
}
