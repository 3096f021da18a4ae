// Stand-in for LabyMod: web requests.
package net.labymod.api.util.io.web.request;

import net.labymod.api.util.io.web.request.types.GsonRequest;

public final class Request {

    private Request() {
    }

    public static <T> GsonRequest<T> ofGson(Class<T> type) {
        return new GsonRequest<>(type);
    }
}
