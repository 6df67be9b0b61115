/*
 * Declares four callbacks taking a Throwable, a Subscription, an item, or nothing.
 */
package org.a;

public interface b_2<T> {
    void a(Throwable throwable);

    void a(org.reactivestreams.Subscription handle);

    void b(T item);

    void u_();
}
