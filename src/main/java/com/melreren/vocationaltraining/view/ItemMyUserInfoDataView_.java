/*
 * Builds the user-info row by inflating its layout into itself and binding the four view fields
 * that ItemMyUserInfoDataView.loadData uses. The constructors register this instance as the
 * listener of its private notifier. The build factories construct an instance and run
 * onFinishInflate, which inflates once and fires the notifier. The resulting onViewChanged call
 * fills in the fields by id, so loadData is usable only after that.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMyUserInfoDataView_
    extends ItemMyUserInfoDataView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent: inflation and binding happen on the first call only.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMyUserInfoDataView_(Context context) {
        super(context);
        init_();
    }

    public ItemMyUserInfoDataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Construction plus the explicit onFinishInflate call returns an instance whose fields are
     * already bound.
     */
    public static ItemMyUserInfoDataView build(Context context, AttributeSet attrs) {
        ItemMyUserInfoDataView_ instance = new ItemMyUserInfoDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The row layout's children are added under this view, where findViewById in
            // onViewChanged will search.
            inflate(getContext(), R.layout.item_my_user_info_data, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeats where inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and reinstated so registering this view does not leave
        // its notifier as the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMyUserInfoDataView build(Context context) {
        ItemMyUserInfoDataView_ instance = new ItemMyUserInfoDataView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type under the id throws
        // ClassCastException.
        itemMyUserInfoDataRightImage = ((ImageView) hasViews.findViewById(R.id.itemMyUserInfoDataRightImage));
        itemMyUserInfoDataName = ((TextView) hasViews.findViewById(R.id.itemMyUserInfoDataName));
        itemMyUserInfoDataImage = ((ImageView) hasViews.findViewById(R.id.itemMyUserInfoDataImage));
        itemMyUserInfoDataContent = ((TextView) hasViews.findViewById(R.id.itemMyUserInfoDataContent));
    }

}
