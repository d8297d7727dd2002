/*
 * Single callback that asks the implementer to load more data.
 */
package com.melreren.vocationaltraining.iview;

public interface ILoadMoreView {
    void loadMoreData();
}
