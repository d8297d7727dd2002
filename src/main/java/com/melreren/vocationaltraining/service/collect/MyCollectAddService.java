/*
 * Contract for adding a favourite: init binds the result view, then addCollect sends a type and a
 * target.
 */
package com.melreren.vocationaltraining.service.collect;

import com.melreren.vocationaltraining.iview.collect.IMyCollectAddView;

/**
 * Description: 添加收藏
 */
public interface MyCollectAddService {
    void init(IMyCollectAddView iMyCollectAddView);

    void addCollect(int type,int target);
}
