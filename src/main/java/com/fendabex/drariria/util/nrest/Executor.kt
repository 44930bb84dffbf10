/*
 * Sends one HTTP request described by a RequestInfo through HttpURLConnection, using the base URL,
 * default headers, connection interceptor, logger and body converter held by an NRest instance.
 * sendRequest builds and configures the connection and writes either a plain POST body or a
 * multipart body. It then reads the status, body and error body and packs them into a Response,
 * converting the body only for 2xx statuses. execute runs this on the calling thread and lets
 * exceptions escape, while executeAsync runs it in a coroutine scope and passes the result or the
 * exception to a Callback on the main dispatcher.
 */
package com.fendabex.drariria.util.nrest

import android.text.TextUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * Executes a single request. The default scope uses Dispatchers.IO with a SupervisorJob, so a
 * failing request does not cancel other coroutines launched in the same scope, and JvmOverloads
 * lets Java callers omit the scope and dispatcher.
 */
class Executor<T> @JvmOverloads constructor(
    private val nrest: NRest,
    private val requestInfo: RequestInfo,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {

    /**
     * Reads the success stream as UTF-8. HttpURLConnection throws from inputStream for error
     * statuses such as 404, and any such failure is swallowed, so the result is then an empty
     * string.
     */
    private fun getSafeBody(connection: HttpURLConnection): String {
        val body = StringBuffer("")
        var inputStream: InputStream? = null
        var inputStreamReader: BufferedReader? = null

        try {
            inputStream = connection.inputStream
            inputStreamReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            readAll(inputStreamReader, body)
        } catch (throwable: Throwable) {
            //nothing
        } finally {
            try {
                // Failures while closing are ignored so they cannot replace the body already read.
                inputStream?.close()
                inputStreamReader?.close()
            } catch (throwable: Throwable) {
                //nothing
            }
        }
        return body.toString()
    }

    /** Appends everything left in reader to body, line breaks included. */
    private fun readAll(reader: BufferedReader, body: StringBuffer) {
        // On the final read count can be smaller than the buffer, so only the first count chars
        // are appended.
        val buffer = CharArray(8192)
        var count: Int
        while (reader.read(buffer).also { count = it } != -1) {
            body.append(buffer, 0, count)
        }
    }

    /**
     * errorStream is null when the server sent no error body, for example on a 2xx response;
     * building the reader then throws, the exception is swallowed and an empty string is returned.
     */
    private fun getSafeErrorBody(connection: HttpURLConnection): String {
        val body = StringBuffer("")
        var inputStream: InputStream? = null
        var inputStreamReader: BufferedReader? = null

        try {
            inputStream = connection.errorStream
            inputStreamReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            readAll(inputStreamReader, body)
        } catch (throwable: Throwable) {
            //nothing
        } finally {
            try {
                inputStream?.close()
                inputStreamReader?.close()
            } catch (throwable: Throwable) {
                //nothing
            }
        }
        return body.toString()
    }

    /**
     * URL-encoded body를 파싱하여 key-value 쌍으로 변환
     *
     * @param body URL-encoded body 문자열
     * @return 파싱된 key-value 쌍
     */
    private fun parseUrlEncodedBody(body: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        try {
            // Example: "a=1&b&c=x%20y&a=2" yields a=2 and c="x y"; "b" has no '=' and is dropped,
            // and a repeated key keeps its last value.
            val pairs = body.split("&")
            for (pair in pairs) {
                if (pair.isNotEmpty()) {
                    // limit = 2 keeps any further '=' inside the value, so "k=a=b" gives key k and
                    // value "a=b".
                    val keyValue = pair.split("=", limit = 2)
                    if (keyValue.size == 2) {
                        val key = java.net.URLDecoder.decode(keyValue[0], "UTF-8")
                        val value = java.net.URLDecoder.decode(keyValue[1], "UTF-8")
                        result[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            // A decoding error, such as a malformed % escape, stops parsing, but pairs decoded
            // before it are still returned.
            nrest.loge("[Request Multipart] Error parsing URL-encoded body: ${e.message}")
        }
        return result
    }

    private fun <T> sendRequest(): Response<T> {
        // The path is appended to baseUrl as is, so any separating slash must already be in one of
        // them.
        val url = URL("${nrest.baseUrl}${requestInfo.path}")

        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 20000
        connection.readTimeout = 20000
        connection.requestMethod = requestInfo.method

        nrest.logd("[Request] --> ${connection.requestMethod} ${connection.url}")

        // Default headers go first so that request headers with the same name replace them, since
        // setRequestProperty overwrites an existing key.
        nrest.defaultHeader.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }

        requestInfo.header.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }

        // The interceptor runs after all headers are set, so it sees them and can change them or
        // other connection settings before connecting.
        if (nrest.connectionInterceptor != null) {
            nrest.connectionInterceptor!!.intercept(connection)
        }

        if(nrest.isShowDebugLog) {
            connection.requestProperties.forEach { (key: String?, value: MutableList<String?>?) ->
                nrest.logd("[Request header] $key: $value")
            }
            if(connection.requestMethod == "POST" && !TextUtils.isEmpty(requestInfo.body)) {
                nrest.logd("[Request body] ${requestInfo.body}")
            }
        }

        // POST 요청이고 body가 있거나 multipart 요청 중 하나라도 있으면 OutputStream 생성
        if(connection.requestMethod == "POST" && (!TextUtils.isEmpty(requestInfo.body) || requestInfo.isMultipart)) {
            // Only POST sends a body. doOutput must be enabled before outputStream is opened, and
            // a multipart request writes its parts even when body is empty.
            connection.doOutput = true

            val outputStream = connection.outputStream

            if (requestInfo.isMultipart) {
                // Multipart 요청 writing
                writeMultipartData(outputStream, requestInfo)
            } else {
                requestInfo.body?.let { body ->
                    if (body.isNotEmpty()) {
                        outputStream.write(body.toByteArray(Charset.forName("UTF-8")))
                    }
                }
            }
            // Closing the stream ends the request body; the response is requested only after this.
            outputStream.flush()
            outputStream.close()
        }

        nrest.logd("[Request] --> END ${requestInfo.method}")


        // Timing starts after the body is written, so costMillis covers waiting for and reading
        // the response, not the upload.
        val startTimeMillis : Long = System.currentTimeMillis()
        // responseCode starts the exchange if it has not happened yet, and it must come before the
        // body reads.
        val statusCode = connection.responseCode
        val body = getSafeBody(connection)
        val errorBody = getSafeErrorBody(connection)
        val contentType = connection.contentType
        val contentLength = connection.contentLength
        // Metadata is copied into locals before disconnect, so the Response is built from these
        // values and not from the connection.
        connection.disconnect()
        val endTimeMillis : Long = System.currentTimeMillis()
        val costMillis = endTimeMillis - startTimeMillis

        if(nrest.isShowDebugLog) {
            nrest.logd("[Response] <-- ${statusCode} ${connection.url} (${costMillis}ms)")
            nrest.logd("[Response] Content-Type: ${contentType}")
            // 응답 상태 메시지도 로깅
            nrest.logd("[Response] responseMessage: ${connection.responseMessage}")
            nrest.logd("[Response] contentLength: ${contentLength}")
            nrest.logd("[Response body] ${body}")
            nrest.logd("[Response errorBody] ${errorBody}")
            nrest.logd("[Response] <-- END")
        }

        val responseClass = requestInfo.responseType as Class<*>
        // A Void response type skips conversion, so data is always null and only the raw strings
        // are available.
        return if (responseClass.name == "java.lang.Void") {
            Response.create(
                statusCode,
                null,
                body,
                errorBody,
                contentType,
                contentLength
            )
        } else {
            Response.create(
                statusCode,
                if (statusCode in 200..299) {
                    // Conversion happens only for 2xx; if no bodyConverter is configured, data is
                    // null as well.
                    nrest.bodyConverter?.convert<T>(responseClass, body)
                } else {
                    null
                },
                body,
                errorBody,
                contentType,
                contentLength
            )
        }
    }

    /**
     * Multipart 데이터를 OutputStream에 작성
     */
    private fun writeMultipartData(outputStream: OutputStream, requestInfo: RequestInfo) {
        // Each part starts with "--boundary" and the body ends with "--boundary--". The server
        // finds this boundary through the request's multipart Content-Type header.
        val boundary = requestInfo.boundary
        nrest.logd("[Request Multipart] Parts count: ${requestInfo.multipartPartsList.size}")

        // URL-encoded fields from body are sent as plain form-data parts before any entries of
        // multipartPartsList; for example, body "name=x" becomes a part named name with value x.
        requestInfo.body?.let { body ->
            if (body.isNotEmpty()) {
                // body의 URL-encoded 필드를 각각 form-data 파트로 작성
                val keyValuePairs = parseUrlEncodedBody(requestInfo.body!!)
                nrest.logd("[Request Multipart] Parsed ${keyValuePairs.size} field parameters from body")

                keyValuePairs.forEach { (key, value) ->
                    val boundaryStr = "--$boundary\r\n"
                    outputStream.write(boundaryStr.toByteArray(Charsets.UTF_8))
                    nrest.logd("[Request Multipart] ${boundaryStr}")

                    val contentDisposition = "Content-Disposition: form-data; name=\"$key\"\r\n\r\n"
                    outputStream.write(contentDisposition.toByteArray(Charsets.UTF_8))
                    outputStream.write(value.toByteArray(Charsets.UTF_8))
                    outputStream.write("\r\n".toByteArray(Charsets.UTF_8))
                    nrest.logd("[Request Multipart] ${contentDisposition}")

                    nrest.logd("[Request Multipart] $key=$value")
                }
            }
        }

        requestInfo.multipartPartsList.forEach({ part ->
            val boundaryStr = "--$boundary\r\n"
            outputStream.write(boundaryStr.toByteArray())
            nrest.logd("[Request Multipart] ${boundaryStr}")

            val key = part.name
            val value = part.value
            val fileName = part.filename
            val contentType = part.contentType
            // ByteArray values are written raw as a file part; every other value is sent as text.
            if (value is ByteArray) {
                // Binary data - 모든 바이트를 보존하여 처리
                val finalFileName = if (part.hasFilename()) fileName else "file"
                val finalContentType = if (part.hasContentType()) contentType else "application/octet-stream"
                val partHeader = "Content-Disposition: form-data; name=\"$key\"; filename=\"$finalFileName\"\r\n"
                val contentTypeHeader = "Content-Type: $finalContentType\r\n\r\n"

                // Headers 전송
                outputStream.write(partHeader.toByteArray(Charsets.UTF_8))
                outputStream.write(contentTypeHeader.toByteArray(Charsets.UTF_8))
                // The bytes are written unencoded; the CRLF after them separates the data from the
                // next boundary.
                outputStream.write(value)
                outputStream.write("\r\n".toByteArray(Charsets.UTF_8))
                nrest.logd("[Request Multipart] ${partHeader}${contentTypeHeader}")
                nrest.logd("[Request Multipart] Written ${value.size} bytes of binary data")
            } else {
                // Text data
                val textValue = value.toString()
                nrest.logd("[Request Multipart] Text data - value: $textValue")

                val partHeader = "Content-Disposition: form-data; name=\"$key\"\r\n\r\n"
                outputStream.write(partHeader.toByteArray(Charsets.UTF_8))
                outputStream.write(textValue.toByteArray(Charsets.UTF_8))
                outputStream.write("\r\n".toByteArray(Charsets.UTF_8))
                nrest.logd("[Request Multipart] ${partHeader}")
                nrest.logd("[Request Multipart] Written text data: $textValue")
            }
        })
        // 종료 boundary 작성
        val endBoundary = "--$boundary--\r\n"
        // The trailing "--" marks the end of the multipart body; without it, servers may treat the
        // body as incomplete.
        outputStream.write(endBoundary.toByteArray(Charsets.UTF_8))
        nrest.logd("[Request Multipart] ${endBoundary}")

        nrest.logd("[Request Multipart] Multipart data write completed")
    }

    @Throws(IOException::class)
    fun execute(): Response<T> {
        // Runs on the caller's thread, so it must not be called on the Android main thread; I/O
        // errors propagate to the caller.
        return sendRequest<T>()
    }

    fun executeAsync(callback: Callback<T>) {
        // Each call launches its own coroutine, and both callbacks run on mainDispatcher so they
        // may touch the UI.
        scope.launch {
            val response = try {
                sendRequest<T>()
            } catch (e: Exception) {
                // Only exceptions from sendRequest reach onFailure; return@launch then ends the
                // coroutine, so onResponse is not also called.
                withContext(mainDispatcher) {
                    callback.onFailure(this@Executor, e)
                }
                return@launch
            }
            withContext(mainDispatcher) {
                // Exceptions thrown by onResponse are outside the try and are not routed to
                // onFailure.
                callback.onResponse(this@Executor, response)
            }
        }
    }
}
