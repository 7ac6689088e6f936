// Stand-in for the outside service-manager library's proxy type (no registry serves it); called
// members only.
package com.bytedance.news.common.service.manager;

/** A generated factory that makes the implementation of one service interface. */
public interface IServiceProxy<T> {
    T newInstance();
}
