/*
 * Inflates the medals row layout into itself and fills the view fields of
 * ItemMyUserInfoMedalsDataView. Each constructor calls init_, which registers this object as a
 * listener on its own notifier. onFinishInflate inflates the layout once and then fires that
 * notifier, which runs onViewChanged to look up every child view by id. The build factories call
 * onFinishInflate themselves so the fields are set before loadData runs.
 */
package com.melreren.vocationaltraining.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMyUserInfoMedalsDataView_ extends ItemMyUserInfoMedalsDataView implements HasViews, OnViewChangedListener {


    /**
     * Guards against inflating twice when onFinishInflate runs more than once, for example once
     * from build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ItemMyUserInfoMedalsDataView_(Context context) {
        super(context);
        init_();
    }

    public ItemMyUserInfoMedalsDataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code does not get onFinishInflate from layout inflation, so it is called
     * here; without it every field would stay null.
     */
    public static ItemMyUserInfoMedalsDataView build(Context context) {
        ItemMyUserInfoMedalsDataView_ instance = new ItemMyUserInfoMedalsDataView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_user_info_medals_data, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. This instance's
        // notifier is swapped in and then the previous one restored, so the listener lands only on
        // this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMyUserInfoMedalsDataView build(Context context, AttributeSet attrs) {
        ItemMyUserInfoMedalsDataView_ instance = new ItemMyUserInfoMedalsDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, and loadData would then fail on
        // that field.
        medalRepairImage = ((ImageView) hasViews.findViewById(R.id.medalRepairImage));
        medalSalesImage = ((ImageView) hasViews.findViewById(R.id.medalSalesImage));
        medalBrandImage = ((ImageView) hasViews.findViewById(R.id.medalBrandImage));
        medalGoodsImage = ((ImageView) hasViews.findViewById(R.id.medalGoodsImage));
        itemMyUserInfoDataName = ((TextView) hasViews.findViewById(R.id.itemMyUserInfoDataName));
        medalServiceImage = ((ImageView) hasViews.findViewById(R.id.medalServiceImage));
        medalImage = ((ImageView) hasViews.findViewById(R.id.medalImage));
    }

}
