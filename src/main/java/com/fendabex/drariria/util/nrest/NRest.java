/*
 * Builds HTTP requests from annotated Java interfaces. create returns a dynamic proxy, and each
 * interface call goes through buildRequest, which reads the verb and path from GET or POST and
 * collects Field values into a query string or form body and Part values into multipart parts. The
 * result is wrapped in a new Executor together with this NRest. That Executor can read the base
 * URL, default headers, body converter, interceptor and debug logging flag that the setters
 * configure on this shared instance.
 */
package com.fendabex.drariria.util.nrest;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small REST client: {@link #create(Class)} turns an interface whose methods carry {@link GET} /
 * {@link POST} and whose parameters carry {@link Field} / {@link Part} into {@link Executor}s.
 */
public class NRest {
    private static final String TAG = "NRest";

    /** Hook run on each connection after the headers are set. */
    public interface ConnectionInterceptor {
        void intercept(HttpURLConnection connection);
    }

    /** Turns a 2xx body into the response type. */
    public interface BodyConverter {
        <T> T convert(Class<?> type, String body);
    }

    /** The lambda-friendly form of {@link BodyConverter} that setBodyConverter takes. */
    public interface Converter {
        Object convert(Class<?> type, String body);
    }

    /**
     * baseUrl starts empty and is volatile, so a value set on one thread is visible to requests
     * built on another.
     */
    private volatile String baseUrl = "";
    private final Map<String, String> defaultHeader = new ConcurrentHashMap<>();
    private boolean showDebugLog;
    private BodyConverter bodyConverter;
    private ConnectionInterceptor connectionInterceptor;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Map<String, String> getDefaultHeader() {
        return defaultHeader;
    }

    /** A null value removes the header. */
    public void addDefaultHeader(String key, String value) {
        // ConcurrentHashMap rejects null values, so a null value is turned into removal of the
        // header.
        if (value == null) {
            defaultHeader.remove(key);
        } else {
            defaultHeader.put(key, value);
        }
    }

    public boolean isShowDebugLog() {
        return showDebugLog;
    }

    public void setShowDebugLog(boolean showDebugLog) {
        this.showDebugLog = showDebugLog;
    }

    public BodyConverter getBodyConverter() {
        return bodyConverter;
    }

    @SuppressWarnings("unchecked")
    public void setBodyConverter(final Converter converter) {
        // Adapts the non-generic Converter to the generic BodyConverter with an unchecked cast;
        // the converter must return an instance of the requested type. Passing null clears the
        // converter.
        this.bodyConverter = converter == null ? null : new BodyConverter() {
            @Override
            public <T> T convert(Class<?> type, String body) {
                return (T) converter.convert(type, body);
            }
        };
    }

    public ConnectionInterceptor getConnectionInterceptor() {
        return connectionInterceptor;
    }

    public void setConnectionInterceptor(ConnectionInterceptor connectionInterceptor) {
        this.connectionInterceptor = connectionInterceptor;
    }

    public void logd(String message) {
        // Debug messages are printed only when showDebugLog is set, while loge always logs.
        if (showDebugLog) {
            Log.d(TAG, message);
        }
    }

    public void loge(String message) {
        Log.e(TAG, message);
    }

    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // Methods declared on Object, such as toString, equals and hashCode, are
                    // invoked on this NRest instead of being treated as requests.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Every other interface call builds a fresh RequestInfo and returns a new
                    // Executor for it.
                    return new Executor<>(this, buildRequest(method, args));
                });
    }

    private RequestInfo buildRequest(Method method, Object[] args) throws UnsupportedEncodingException {
        String verb;
        String path;
        // The GET check comes first, so a method carrying both annotations is treated as GET. A
        // method with neither annotation throws IllegalArgumentException at call time.
        if (method.isAnnotationPresent(GET.class)) {
            verb = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            verb = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP verb on " + method.getName());
        }

        StringBuilder fields = new StringBuilder();
        List<RequestInfo.MultipartPart> parts = new ArrayList<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            // For a method with no parameters, annotations.length is 0, so args, which the proxy
            // passes as null in that case, is never indexed.
            Object value = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Field && value != null) {
                    if (fields.length() > 0) {
                        fields.append('&');
                    }
                    // The name and value are URL-encoded as UTF-8 and pairs are joined with '&'.
                    // For example, fields page 2 and q "a b" give "page=2&q=a+b".
                    fields.append(URLEncoder.encode(((Field) annotation).value(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                } else if (annotation instanceof Part && value != null) {
                    // A Part argument must be a RequestFile, because of this cast; its bytes, file
                    // name and content type become one multipart part.
                    RequestFile file = (RequestFile) value;
                    parts.add(new RequestInfo.MultipartPart(((Part) annotation).value(), file.getBytes(),
                            file.getFilename(), file.getContentType()));
                }
            }
        }

        Type returnType = method.getGenericReturnType();
        // The response type is the first type argument of the declared return type; for example,
        // Executor<Offer> gives Offer. A non-generic return type gives Void.class.
        Type responseType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Void.class;
        // Nested generics are reduced to their raw class, so Executor<List<Offer>> yields List and
        // element type information is not kept.
        if (responseType instanceof ParameterizedType) {
            responseType = ((ParameterizedType) responseType).getRawType();
        }

        RequestInfo info;
        if ("GET".equals(verb)) {
            // For GET, the encoded fields are appended to the path after '?', for example "offers"
            // and "page=2" become "offers?page=2". No body is set.
            info = new RequestInfo(fields.length() > 0 ? path + "?" + fields : path, verb, null, responseType);
        } else {
            // For POST, the encoded fields become the form body, which is an empty string when no
            // Field values were given.
            info = new RequestInfo(path, verb, fields.toString(), responseType);
        }
        info.getMultipartPartsList().addAll(parts);
        // The parts are added before this check, so the multipart Content-Type header with the
        // request's boundary is set whenever the request reports itself as multipart.
        if (info.isMultipart()) {
            info.getHeader().put("Content-Type", "multipart/form-data; boundary=" + info.getBoundary());
        }
        return info;
    }
}
