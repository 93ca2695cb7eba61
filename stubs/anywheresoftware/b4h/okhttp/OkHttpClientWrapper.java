// Replacement for the B4A OkHttp library's client wrapper, written from this project's calls: runs
// requests on the real OkHttp client off the main thread and raises <event>_responsesuccess or
// <event>_responseerror on the main thread. Not the original library.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    /** The app's fixed trip server address (main's TripUrl). */
    static final String TRIP_URL = "https://service.example/tripservice";

    private static OkHttpClient sharedClient;
    private String eventName;

    /**
     * The only redirection: when the environment variable MDT_TRIP_SERVER is set (for example
     * http://127.0.0.1:8089), a URL starting with TRIP_URL goes to that base instead, keeping what
     * follows TRIP_URL (https://service.example/tripservice/MdtTrips.asmx becomes
     * http://127.0.0.1:8089/MdtTrips.asmx). Every other URL is left as it is.
     */
    static String routeUrl(String url) {
        String base = System.getenv("MDT_TRIP_SERVER");
        if (base == null || base.isEmpty() || !url.startsWith(TRIP_URL))
            return url;
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        return base + url.substring(TRIP_URL.length());
    }

    /** Events are raised as eventName_responsesuccess and eventName_responseerror. */
    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        synchronized (OkHttpClientWrapper.class) {
            if (sharedClient == null)
                sharedClient = new OkHttpClient();
        }
    }

    /**
     * Sends the request on OkHttp's background threads. A 2xx answer raises
     * responsesuccess(Response, TaskId); anything else raises responseerror, whose body is then
     * in the response's ErrorResponse.
     */
    public boolean Execute(final BA ba, OkHttpRequest req, final int taskId) {
        if (sharedClient == null)
            throw new RuntimeException("OkHttpClient should first be initialized.");
        Request request = req.build();
        String to = routeUrl(request.url().toString());
        if (!to.equals(request.url().toString()))
            request = request.newBuilder().url(to).build();
        OkHttpClient client = sharedClient.newBuilder()
                .connectTimeout(req.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(req.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(req.timeout, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                raiseError(ba, new OkHttpResponse(), e.toString(), -1, taskId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                OkHttpResponse r = new OkHttpResponse();
                r.setObject(response);
                if (response.isSuccessful()) {
                    ba.raiseEventFromUI(OkHttpClientWrapper.this, eventName + "_responsesuccess", r, taskId);
                    return;
                }
                try {
                    r.errorResponse = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    r.errorResponse = "";
                } finally {
                    response.close();
                }
                String reason = response.message().isEmpty() ? "Status code " + response.code() : response.message();
                raiseError(ba, r, reason, response.code(), taskId);
            }
        });
        return true;
    }

    /**
     * Raises responseerror with (Response, Reason, StatusCode, TaskId), or with (Reason,
     * StatusCode, TaskId) when the module's sub takes three parameters (pretripwriter's does).
     */
    private void raiseError(BA ba, OkHttpResponse r, String reason, int statusCode, int taskId) {
        String ev = eventName + "_responseerror";
        Method m = ba.htSubs == null ? null : ba.htSubs.get(ev);
        if (m != null && m.getParameterTypes().length == 3)
            ba.raiseEventFromUI(this, ev, reason, statusCode, taskId);
        else
            ba.raiseEventFromUI(this, ev, r, reason, statusCode, taskId);
    }

    /** A GET or POST request being built. */
    public static class OkHttpRequest extends AbsObjectWrapper<Request.Builder> {
        private byte[] body;
        private String contentType;
        int timeout = 30000;

        public void InitializeGet(String url) {
            setObject(new Request.Builder().url(url));
            body = null;
            contentType = null;
        }

        /** A POST of these bytes (content type application/octet-stream unless set). */
        public void InitializePost2(String url, byte[] data) {
            setObject(new Request.Builder().url(url));
            body = data == null ? new byte[0] : data;
            contentType = null;
        }

        /** Content-Type sets the body's type; any other header is set on the request. */
        public void SetHeader(String name, String value) {
            if (name.equalsIgnoreCase("Content-Type"))
                contentType = value;
            else
                getObject().header(name, value);
        }

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        public void SetContentEncoding(String encoding) {
            getObject().header("Content-Encoding", encoding);
        }

        /** Connect, read and write timeout in milliseconds. */
        public void setTimeout(int timeoutMs) {
            timeout = timeoutMs;
        }

        Request build() {
            Request.Builder b = getObject();
            if (body == null) {
                b.get();
            } else {
                MediaType mt = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
                b.post(RequestBody.create(mt, body));
            }
            return b.build();
        }
    }

    /** A server's answer. */
    public static class OkHttpResponse extends AbsObjectWrapper<Response> {
        String errorResponse = "";

        public int getStatusCode() {
            return getObject().code();
        }

        /** The body of an unsuccessful answer; "" when there was none. */
        public String getErrorResponse() {
            return errorResponse;
        }

        /** Closes the answer's body. */
        public void Release() {
            Response r = getObjectOrNull();
            if (r != null)
                r.close();
        }

        /**
         * Copies the body into out on a background thread, then raises
         * eventName_streamfinish(Success, TaskId) on the main thread; a failure is LastException.
         */
        public void GetAsynchronously(final BA ba, String eventName, final OutputStream out, final boolean closeWhenDone, final int taskId) {
            final Response response = getObject();
            final String ev = eventName.toLowerCase(BA.cul) + "_streamfinish";
            final OkHttpResponse self = this;
            new Thread(new Runnable() {
                public void run() {
                    Exception error = null;
                    try (InputStream in = response.body().byteStream()) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0)
                            out.write(buf, 0, n);
                        out.flush();
                    } catch (Exception e) {
                        error = e;
                    } finally {
                        response.close();
                        if (closeWhenDone) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                if (error == null)
                                    error = e;
                            }
                        }
                    }
                    final Exception failure = error;
                    BA.handler.post(new Runnable() {
                        public void run() {
                            if (failure != null)
                                ba.setLastException(failure);
                            ba.raiseEvent2(self, true, ev, false, failure == null, taskId);
                        }
                    });
                }
            }, "OkHttpResponse-stream").start();
        }
    }
}
