/*
 * Contract for paging the favourites list: init binds the view, then getMyCollectList loads from
 * an offset.
 */
package com.melreren.vocationaltraining.service.collect;

import com.melreren.vocationaltraining.iview.collect.IMyCollectListView;

/**
 * Description: 收藏列表
 */
public interface MyCollectListService {
    void init(IMyCollectListView iMyCollectListView);

    void getMyCollectList(int offset);
}
