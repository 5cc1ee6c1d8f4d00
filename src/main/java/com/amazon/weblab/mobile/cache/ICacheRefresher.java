package com.amazon.weblab.mobile.cache;

/**
 * Marks the object a cache policy reports to. The client's listener carries no behaviour of its
 * own: refreshes are started by the client (at init and on update()).
 */
public interface ICacheRefresher {
}
