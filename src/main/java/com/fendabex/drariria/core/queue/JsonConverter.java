/*
 * Turns each queued item into UTF-8 JSON bytes and back, using one shared Nson for both
 * directions. The class given to the constructor is the type from() rebuilds.
 */
package com.fendabex.drariria.core.queue;

import com.fendabex.drariria.util.Nson;
import com.squareup.tape2.ObjectQueue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Stores queue items as JSON (tape2 converter). */
public class JsonConverter<T> implements ObjectQueue.Converter<T> {
    private static final Nson NSON = new Nson();
    private final Class<T> type;

    public JsonConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T from(byte[] source) throws IOException {
        // Decoding with the same charset that toStream writes with keeps non-ASCII text intact
        // across a write and a read.
        return NSON.fromJson(new String(source, StandardCharsets.UTF_8), type);
    }

    @Override
    public void toStream(T value, OutputStream sink) throws IOException {
        sink.write(NSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
