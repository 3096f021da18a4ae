// Stand-in for LabyMod: an HTTP GET whose JSON body Gson turns into the given type.
package net.labymod.api.util.io.web.request.types;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.labymod.api.util.io.web.request.Response;

public class GsonRequest<T> {

    private static final Gson GSON = new Gson();
    private static final List<Thread> STARTED = new CopyOnWriteArrayList<>();

    private final Class<T> type;
    private String url;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean async;

    public GsonRequest(Class<T> type) {
        this.type = type;
    }

    public GsonRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public GsonRequest<T> connectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public GsonRequest<T> readTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public GsonRequest<T> async() {
        this.async = true;
        return this;
    }

    /**
     * Hands the response to the callback, on a background thread when async.
     */
    public void execute(Consumer<Response<T>> callback) {
        if (!this.async) {
            callback.accept(this.send());
            return;
        }
        Thread thread = new Thread(() -> callback.accept(this.send()), "request " + this.url);
        thread.setDaemon(true);
        STARTED.add(thread);
        thread.start();
    }

    /**
     * Waits until every async request started so far has called back.
     */
    public static void awaitAsync() throws InterruptedException {
        for (Thread thread : STARTED) {
            thread.join();
        }
    }

    private Response<T> send() {
        try {
            HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofMillis(this.connectTimeout)).build();
            HttpRequest request = HttpRequest.newBuilder(URI.create(this.url))
                    .timeout(Duration.ofMillis(this.readTimeout)).GET().build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2) {
                throw new IOException("HTTP " + response.statusCode() + " from " + this.url);
            }
            return new Response<>(GSON.fromJson(response.body(), this.type), null);
        } catch (Exception exception) {
            return new Response<>(null, exception);
        }
    }
}
