/*
 * Builds the experience-title row by inflating its layout into itself and binding the seven view
 * fields that ItemMyExperienceTitle.loadData writes to. The constructors register the instance on
 * its own notifier. The build factories construct it and call onFinishInflate immediately.
 * onFinishInflate inflates the layout once and then fires the notifier, whose callback
 * onViewChanged assigns every field by id. loadData must not run before that, or it hits null
 * fields.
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

public final class ItemMyExperienceTitle_
    extends ItemMyExperienceTitle
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflating and binding again and only
     * reach the superclass.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds this view as its listener, registered through init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMyExperienceTitle_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the constructor alone: the explicit onFinishInflate call is what
     * populates the view fields.
     */
    public static ItemMyExperienceTitle build(Context context) {
        ItemMyExperienceTitle_ instance = new ItemMyExperienceTitle_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ItemMyExperienceTitle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes it the parent of the row layout's children.
            inflate(getContext(), R.layout.item_my_experience_title, this);
            // Must come after inflate, since onViewChanged looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration goes to the currently installed notifier, so this instance's notifier is
     * installed temporarily and the previous one restored, leaving other views' notifiers
     * untouched.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMyExperienceTitle build(Context context, AttributeSet attrs) {
        ItemMyExperienceTitle_ instance = new ItemMyExperienceTitle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup depends on the layout using these ids with matching view types; the two
        // generic View fields need no cast.
        itemIntegralDetailsLeftImage = ((ImageView) hasViews.findViewById(R.id.itemIntegralDetailsLeftImage));
        itemMyExperienceValueTextView = ((TextView) hasViews.findViewById(R.id.itemMyExperienceValueTextView));
        itemMyTitleValueTextView = ((TextView) hasViews.findViewById(R.id.itemMyTitleValueTextView));
        itemMyExperienceTitleContentLayout = hasViews.findViewById(R.id.itemMyExperienceTitleContentLayout);
        itemIntegralDetailsRightText = ((TextView) hasViews.findViewById(R.id.itemIntegralDetailsRightText));
        itemIntegralDetailsNameText = ((TextView) hasViews.findViewById(R.id.itemIntegralDetailsNameText));
        itemRootView = hasViews.findViewById(R.id.itemRootView);
    }

}
