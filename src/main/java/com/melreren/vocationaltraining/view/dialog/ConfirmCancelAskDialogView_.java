/*
 * Subclass of ConfirmCancelAskDialogView that inflates view_dialog_confirm_cancel_ask into itself,
 * binds its four text views and wires both buttons to executeTagClick. The constructors register
 * this instance with a private notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which runs onViewChanged. The build methods construct and inflate in one call, so the
 * returned view is ready for setTitleAndContent and setButtonValue.
 */
package com.melreren.vocationaltraining.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmCancelAskDialogView_ extends ConfirmCancelAskDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate. A second call, from build followed by the framework or the
     * reverse, then does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConfirmCancelAskDialogView_(Context context) {
        super(context);
        init_();
    }

    public ConfirmCancelAskDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView build(Context context) {
        com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_ instance = new com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dialog_confirm_cancel_ask, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration goes through a static current-notifier slot. The slot is pointed at this
     * instance's notifier for that one call and then restored, which leaves any notifier another
     * view is using untouched.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView build(Context context, AttributeSet attrs) {
        com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_ instance = new com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseDialogOperateExplanationId = ((TextView) hasViews.findViewById(R.id.baseDialogOperateExplanationId));
        baseDialogCancelView = ((TextView) hasViews.findViewById(R.id.baseDialogCancelView));
        baseDialogContentTextView = ((TextView) hasViews.findViewById(R.id.baseDialogContentTextView));
        baseDialogDetermineView = ((TextView) hasViews.findViewById(R.id.baseDialogDetermineView));
        // The view is looked up again here to attach the listener. The null check means a layout
        // lacking this id simply gets no click handling instead of failing.
        View view_baseDialogCancelView = hasViews.findViewById(R.id.baseDialogCancelView);
        if (view_baseDialogCancelView!= null) {
            view_baseDialogCancelView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both buttons share this handler, and executeTagClick tells them apart only
                    // by each view's tag.
                    ConfirmCancelAskDialogView_.this.executeTagClick(view);
                }

            }
            );
        }
        View view_baseDialogDetermineView = hasViews.findViewById(R.id.baseDialogDetermineView);
        if (view_baseDialogDetermineView!= null) {
            view_baseDialogDetermineView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmCancelAskDialogView_.this.executeTagClick(view);
                }

            }
            );
        }
    }

}
