/*
 * Extends LearnListTypeItemView by inflating item_learn_list_type into itself, filling the three
 * child fields by id and wiring the row layout's click to itemClick. Each constructor registers
 * the instance with its own notifier. onFinishInflate inflates once and fires that notifier, which
 * runs onViewChanged. The build methods create the view in code and trigger that step themselves,
 * while XML inflation triggers it through the framework.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnListTypeItemView_
    extends LearnListTypeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls skip both re-inflation and rebinding, so click
     * listeners are attached only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LearnListTypeItemView_(Context context) {
        super(context);
        init_();
    }

    public LearnListTypeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate because no XML inflater will; without it the fields stay null and
     * loadData would fail.
     */
    public static LearnListTypeItemView build(Context context, AttributeSet attrs) {
        LearnListTypeItemView_ instance = new LearnListTypeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_learn_list_type, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in so the static register call attaches here, then
        // restores the previous notifier for any outer build in progress.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LearnListTypeItemView build(Context context) {
        LearnListTypeItemView_ instance = new LearnListTypeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        learnListTypeItemText = ((TextView) hasViews.findViewById(R.id.learnListTypeItemText));
        learnListTypeItemBorder = hasViews.findViewById(R.id.learnListTypeItemBorder);
        learnListTypeItemLayout = hasViews.findViewById(R.id.learnListTypeItemLayout);
        {
            // If the inflated layout has no view with this id, no listener is attached and
            // itemClick can never run.
            View view = hasViews.findViewById(R.id.learnListTypeItemLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the click to the parent's itemClick, which holds the enable
                        // check and the selection update.
                        LearnListTypeItemView_.this.itemClick();
                    }

                }
                );
            }
        }
    }

}
