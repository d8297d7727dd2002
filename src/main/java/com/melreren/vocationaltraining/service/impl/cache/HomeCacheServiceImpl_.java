/*
 * Builds a HomeCacheServiceImpl for one Android Context and fills its injected fields itself.
 * init_ creates the wrapped home service for that context and sets context. rebind repeats this,
 * replacing homeService with a fresh instance that has not yet been given a view by init.
 */
package com.melreren.vocationaltraining.service.impl.cache;

import android.content.Context;

import com.melreren.vocationaltraining.service.impl.HomeServiceImpl_;

public final class HomeCacheServiceImpl_
    extends HomeCacheServiceImpl
{

    private Context context_;

    private HomeCacheServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static HomeCacheServiceImpl_ getInstance_(Context context) {
        return new HomeCacheServiceImpl_(context);
    }

    private void init_() {
        homeService = HomeServiceImpl_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
