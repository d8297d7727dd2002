/*
 * Extends MemoryWealthItemView by inflating item_memory_wealth into itself, filling the four child
 * fields by id and wiring the statistics dial's click to reviewClick. Each constructor registers
 * the instance with its own notifier. onFinishInflate inflates once and fires that notifier, which
 * runs onViewChanged. XML inflation triggers that step through the framework, and the build
 * methods trigger it directly for views created in code. loadData and reviewClick in the parent
 * rely on this binding having happened.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.MemoryWealthStatisticsDialView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemoryWealthItemView_
    extends MemoryWealthItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the click listener attached only on the first
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MemoryWealthItemView_(Context context) {
        super(context);
        init_();
    }

    public MemoryWealthItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate because the code path skips the XML inflater; without it loadData
     * would hit null fields.
     */
    public static MemoryWealthItemView build(Context context, AttributeSet attrs) {
        MemoryWealthItemView_ instance = new MemoryWealthItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_memory_wealth, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Always runs after the one-time binding, so parent logic in onFinishInflate sees the
        // fields set.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in so the static register call attaches here, then
        // restores the previous notifier for any outer build in progress.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MemoryWealthItemView build(Context context) {
        MemoryWealthItemView_ instance = new MemoryWealthItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        memoryWealthItemlearningPointsText = ((TextView) hasViews.findViewById(R.id.memoryWealthItemlearningPointsText));
        memoryWealthItemTitleText = ((TextView) hasViews.findViewById(R.id.memoryWealthItemTitleText));
        memoryWealthItemLearningTimeText = ((TextView) hasViews.findViewById(R.id.memoryWealthItemLearningTimeText));
        // The dial is both a display field and the click target; the same id is looked up again
        // below to attach the listener.
        memoryWealthItemStatisticsView = ((MemoryWealthStatisticsDialView) hasViews.findViewById(R.id.memoryWealthItemStatisticsView));
        {
            // If the layout lacks this id, the field above is null and no listener is set, so
            // reviewClick never runs.
            View view = hasViews.findViewById(R.id.memoryWealthItemStatisticsView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards to the parent's reviewClick, which reports the stored position
                        // to the IItemView when one is set.
                        MemoryWealthItemView_.this.reviewClick();
                    }

                }
                );
            }
        }
    }

}
