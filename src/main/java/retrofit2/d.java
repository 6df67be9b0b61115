package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 数据转换的接口
 */
public interface d<F, T> {

    /**
     * Converts one value and may throw IOException.
     */
    T a(F value) throws IOException;


    /**
     * 转换器工厂类
     */
    abstract class a_2 {

        /**
         * Returns a {@link d} for converting a {@link ResponseBody} to {@code type}, or null if
         * {@code type} cannot be handled by this factory.
         */
        public d<ResponseBody, ?> a(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
            // Each factory method returns null by default, so a subclass overrides only the
            // conversions it supports. Null means the type is not handled.
            return null;
        }

        /**
         * Returns a {@link d} for converting an annotated type to an
         * HTTP request body, or null if {@code type} cannot be handled by this factory.
         */
        public d<?, RequestBody> a(Type type, Annotation[] parameterAnnotations,
                                                                   Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        /**
         * Returns a {@link d} for converting a type to a string, or null if {@code
         * type} cannot be handled by this factory.
         */
        public d<?, String> b(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
            return null;
        }

    }

}
