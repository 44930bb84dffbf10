/*
 * Carries the pieces of one HTTP call: path, method, text body, header map, multipart parts and
 * the type the answer should be converted to. The header map and part list are mutable and handed
 * out by their getters, so callers fill them after construction. Whether the request counts as
 * multipart depends only on whether that list has any entries at the moment isMultipart is asked,
 * so parts must be added before the request is sent.
 */
package com.fendabex.drariria.util.nrest;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One request built by {@link NRest} from a service method call, sent by {@link Executor}. */
public class RequestInfo {
    private final String path;
    private final String method;
    /**
     * Insertion-ordered, so headers come back out in the order they were put.
     */
    private final Map<String, String> header = new LinkedHashMap<>();
    private final String body;
    private final List<MultipartPart> multipartPartsList = new ArrayList<>();
    /**
     * Each instance draws its own random boundary at construction, so separate requests get
     * different ones. It stays fixed for the object's life, so the Content-Type header and the
     * body separators must both read it from this same object.
     */
    private final String boundary = "nrest-" + UUID.randomUUID();
    private final Type responseType;

    public RequestInfo(String path, String method, String body, Type responseType) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.responseType = responseType;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    /**
     * True as soon as one part is added; a request with no parts is sent with the plain body
     * instead.
     */
    public boolean isMultipart() {
        return !multipartPartsList.isEmpty();
    }

    public String getBoundary() {
        return boundary;
    }

    public List<MultipartPart> getMultipartPartsList() {
        return multipartPartsList;
    }

    public Type getResponseType() {
        return responseType;
    }

    /** One multipart part: value is a byte[] (a file) or text. */
    public static class MultipartPart {
        private final String name;
        private final Object value;
        private final String filename;
        private final String contentType;

        public MultipartPart(String name, Object value, String filename, String contentType) {
            this.name = name;
            this.value = value;
            this.filename = filename;
            this.contentType = contentType;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        public String getFilename() {
            return filename;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * A null filename and an empty one both count as absent through TextUtils.isEmpty; the
         * content type check below works the same way.
         */
        public boolean hasFilename() {
            return !TextUtils.isEmpty(filename);
        }

        public boolean hasContentType() {
            return !TextUtils.isEmpty(contentType);
        }
    }
}
