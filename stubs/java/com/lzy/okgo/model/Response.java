// Stands in for the OkGo HTTP library (not served by any registry): the outcome of a request.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    /**
     * @param body        the converted body (null on error)
     * @param exception   what went wrong (null on success)
     * @param rawResponse the HTTP response, or null when none came back
     */
    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status message, or null when no response came back. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }
}
