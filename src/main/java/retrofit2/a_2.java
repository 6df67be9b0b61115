/*
 * Supplies built-in converters for raw OkHttp bodies and answers null for any other type, so that
 * callers can try another factory. Response bodies are returned either as they arrive or fully
 * buffered, Void responses are closed and dropped, and request bodies pass through unchanged. Each
 * converter is a stateless singleton held in a static field.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Streaming;

final class a_2 extends retrofit2.d.a_2 {
    
    @Override
    public retrofit2.d<ResponseBody, ?> a(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compares by identity, so only the exact ResponseBody class matches, not a subclass or a
        // parameterized type.
        if (type == ResponseBody.class) {
            // c.a returns the value unchanged and open. a_3.a buffers it and closes it.
            return Utils.isAnnotationPresent(annotations, Streaming.class)
                ? c.a
                : a_3.a;
        }
        if (type == Void.class) {
            return e.a;
        }
        return null;
    }

    @Override
    public retrofit2.d<?, RequestBody> a(Type type, Annotation[] annotations, Annotation[] methodAnnotations,
                                         Retrofit retrofit) {
        // Uses the raw type with isAssignableFrom, so any RequestBody subclass is accepted here.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return b_2.a;
        }
        return null;
    }

    /**
     * Hands back the same open body, so whoever receives it has to close it.
     */
    static final class c implements retrofit2.d<ResponseBody, ResponseBody> {

        static final c a = new c();

        @Override
        public ResponseBody a(ResponseBody value) throws IOException {
            return value;
        }
    }

    static final class a_3 implements retrofit2.d<ResponseBody, ResponseBody> {
        
        static final a_3 a = new a_3();

        @Override
        public ResponseBody a(ResponseBody value) throws IOException {
            try {
                return Utils.buffer(value);
            } finally {
                // Runs even when buffering throws, so the original body is closed on both paths.
                value.close();
            }
        }
    }

    static final class e implements retrofit2.d<ResponseBody, Void> {
        
        static final e a = new e();

        @Override
        public Void a(ResponseBody value) throws IOException {
            // Closed without reading, since the caller only gets null back and never sees the
            // body.
            value.close();
            return null;
        }
    }

    static final class b_2 implements retrofit2.d<RequestBody, RequestBody> {
        
        static final b_2 a = new b_2();

        @Override
        public RequestBody a(RequestBody value) throws IOException {
            return value;
        }
    }

    static final class d implements retrofit2.d {
        
        static final d a = new d();

        @Override
        public Object a(Object value) throws IOException {
            return b(value);
        }

        /**
         * A null value throws NullPointerException from toString().
         */
        public String b(Object value) {
            return value.toString();
        }
    }
}
