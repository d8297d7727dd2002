/*
 * Inflates view_my_user_info_head into a subclass of HeadMyUserInfoView, binds the name and avatar
 * fields and wires the two click handlers. Each of the three constructors registers the instance
 * on its own notifier. onFinishInflate inflates once and notifies, which runs onViewChanged. The
 * matching build methods construct the view and call onFinishInflate themselves for views made in
 * code.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeadMyUserInfoView_ extends HeadMyUserInfoView
        implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate call, so that layout inflation and listener setup happen
     * only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HeadMyUserInfoView_(Context context) {
        super(context);
        init_();
    }

    public HeadMyUserInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HeadMyUserInfoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HeadMyUserInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HeadMyUserInfoView_ instance = new HeadMyUserInfoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_user_info_head, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static current notifier sends the registration to this instance's notifier.
        // Restoring the previous notifier leaves other views unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HeadMyUserInfoView build(Context context, AttributeSet attrs) {
        HeadMyUserInfoView_ instance = new HeadMyUserInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HeadMyUserInfoView build(Context context) {
        HeadMyUserInfoView_ instance = new HeadMyUserInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userNameText = (TextView) hasViews.findViewById(R.id.userNameText);
        userAvatarImage = (CircleImageView) hasViews.findViewById(R.id.userAvatarImage);
        // The change-avatar control has no field of its own; it is looked up only to attach its
        // listener.
        View view_changeAvatarImageView = hasViews.findViewById(R.id.changeAvatarImageView);
        // Each listener is attached only when its view exists in the inflated layout. A layout
        // without that view simply has no handler for it.
        if (view_changeAvatarImageView != null) {
            view_changeAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeadMyUserInfoView_.this.userAvatarImageClcik();
                }
            });
        }
        // userAvatarImage was assigned just above, so this checks that same lookup result.
        if (userAvatarImage != null) {
            userAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeadMyUserInfoView_.this.openBigPicture();
                }
            });
        }
    }
}
