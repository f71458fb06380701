package com.garlelio.amapsottopassi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * The underpass server for the tests: serves the data file of stubs/, as changed by the test,
 * on this machine, and points sottopassi.url at it.
 */
class ServerDiProva extends ExternalResource {
    private JSONArray dati;
    volatile String corpo;
    volatile int stato = 200;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        dati = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/getSottopassi.txt")), StandardCharsets.UTF_8));
        corpo = dati.toString();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getSottopassi.txt", scambio -> {
            byte[] risposta = corpo.getBytes(StandardCharsets.UTF_8);
            scambio.sendResponseHeaders(stato, risposta.length);
            try (OutputStream out = scambio.getResponseBody()) {
                out.write(risposta);
            }
        });
        server.start();
        System.setProperty("sottopassi.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/getSottopassi.txt");
    }

    /** Sets one key of one underpass in the served list. */
    void imposta(String id, String chiave, String valore) throws Exception {
        for (int i = 0; i < dati.length(); i++) {
            JSONObject sottopasso = dati.getJSONObject(i);
            if (sottopasso.getString("id").equals(id)) {
                sottopasso.put(chiave, valore);
            }
        }
        corpo = dati.toString();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, as the worker threads answer. */
    static void aspetta(BooleanSupplier condizione) throws InterruptedException {
        long fine = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condizione.getAsBoolean()) {
            if (System.currentTimeMillis() > fine) {
                fail("the screen never got there");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The thread that an activity's refresh loop (its field campo) runs on now. */
    static Thread ciclo(Object activity, String campo) throws Exception {
        Field aggiornamento = activity.getClass().getDeclaredField(campo);
        aggiornamento.setAccessible(true);
        Object ciclo = aggiornamento.get(activity);
        Field thread = ciclo.getClass().getDeclaredField("mThread");
        thread.setAccessible(true);
        return (Thread) thread.get(ciclo);
    }

    /** A loop that a stop and a new start replaced ends once its 30 s wait is cut short. */
    static void finisce(Thread vecchio) throws InterruptedException {
        vecchio.interrupt();
        vecchio.join(5000);
        assertFalse("the replaced refresh loop is still running", vecchio.isAlive());
    }

    static boolean visibile(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
