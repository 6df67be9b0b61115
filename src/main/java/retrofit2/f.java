/*
 * Adapts Call return types so that asynchronous callbacks run on a given Executor. The factory's
 * a() returns null unless a(type) is Call.class; otherwise it builds an adapter whose a() reports
 * m.e(type) and which wraps each call in a_2. a_2 forwards every operation to the wrapped call,
 * but it posts both callback methods through the executor and passes itself, not the delegate, as
 * the call.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * 在指定的 Executor 上分发回调
 */
final class f extends b_2.a_2 {
    
    final Executor a;

    f(Executor callbackExecutor) {
        this.a = callbackExecutor;
    }

    @Override
    public b_2<?,?> a(final Type type, Annotation[] annotations, Retrofit retrofit) {
        if (a(type) != Call.class) {
            return null;
        }

        // Computed once per adapter and captured by the anonymous class, not recomputed for each
        // call.
        final Type responseType = m.e(type);
        return new b_2<Object,Call<?>>(){
            @Override
            public Type a() {
                return responseType;
            }

            @Override
            public Call<Object> a(Call call) {
                return b(call);
            }

            public Call<Object> b(Call<Object> call) {
                // Every adapted call gets its own wrapper sharing this factory's executor.
                return new f.a_2<>(f.this.a, call);
            }
        };
    }

    static final class a_2<T> implements Call<T>{

        final Executor a;
        final Call<T> b;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return d();
        }

        a_2(Executor callbackExecutor, Call<T> delegate) {
            this.a = callbackExecutor;
            this.b = delegate;
        }

        /**
         * Runs the delegate's a() on the caller's thread; the executor plays no part here.
         */
        @Override
        public k<T> a() throws IOException {
            return b.a();
        }

        @Override
        public void a(final c<T> callback) {
            m.a(callback, "callback == null");

            b.a(new c<T>() {
                @Override
                public void onResponse(final Call<T> call, final k<T> response) {
                    // The delegate's c() is checked inside the posted Runnable, so it reflects the
                    // state when the executor runs the task, not when the response arrived.
                    a_2.this.a.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 原请求已取消时按失败回调
                            if (a_2.this.b.c()) {
                                callback.onFailure(a_2.this, new IOException("Canceled"));
                            } else {
                                callback.onResponse(a_2.this, response);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final Call<T> call, final Throwable t) {
                    a_2.this.a.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The throwable reaches the callback unchanged, also on the executor,
                            // with the wrapper as the call.
                            callback.onFailure(a_2.this, t);
                        }
                    });
                }
            });
        }

        @Override
        public void b() {
            b.b();
        }

        @Override
        public boolean c() {
            return b.c();
        }

        @Override
        public Call<T> d() {
            // Pairs the same executor with the delegate's own d() result; clone() returns this as
            // well.
            return new a_2<>(a, b.d());
        }

    }
}
