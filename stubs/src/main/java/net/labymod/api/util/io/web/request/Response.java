// Stand-in for LabyMod: the outcome of a web request: a value or an exception.
package net.labymod.api.util.io.web.request;

public final class Response<T> {

    private final T value;
    private final Exception exception;

    public Response(T value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    public boolean hasException() {
        return this.exception != null;
    }

    public boolean isPresent() {
        return this.value != null;
    }

    public T get() {
        return this.value;
    }
}
