/*
 * An immutable answer built only through create: code decides isSuccessful, body holds the
 * converted value and errorBody holds the text of a failed answer.
 */
package com.fendabex.drariria.util.nrest;

/** An HTTP answer: status, the converted body (2xx only) and the raw texts. */
public class Response<T> {
    private final int code;
    private final T body;
    private final String rawBody;
    private final String errorBody;
    private final String contentType;
    private final int contentLength;

    private Response(int code, T body, String rawBody, String errorBody, String contentType, int contentLength) {
        this.code = code;
        this.body = body;
        this.rawBody = rawBody;
        this.errorBody = errorBody;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    public static <T> Response<T> create(int code, T body, String rawBody, String errorBody,
                                         String contentType, int contentLength) {
        return new Response<>(code, body, rawBody, errorBody, contentType, contentLength);
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public String errorBody() {
        return errorBody;
    }

    /**
     * Accepts 200 through 299 inclusive, so 204 passes while 199 and 300 do not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
