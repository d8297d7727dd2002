/*
 * Contract for removing a favourite: init binds the result view before deleteCollect is called
 * with an id.
 */
package com.melreren.vocationaltraining.service.collect;

import com.melreren.vocationaltraining.iview.collect.IMyCollectDeleteView;

/**
 * Description:取消收藏
 */
public interface MyCollectDeleteService {
    void init(IMyCollectDeleteView iMyCollectDeleteView);

    void deleteCollect(int id);
}
