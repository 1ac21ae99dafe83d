/*
 * Contract for a request that blocks until its result arrives or a timeout in milliseconds passes.
 */
package com.alipay.mobile.nebulacore.network;

public interface IBankRequestSync<T> {
    public T sync();

    public T sync(long syncTimeout);
}
