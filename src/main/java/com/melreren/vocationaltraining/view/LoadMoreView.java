/*
 * A RelativeLayout tied to layout view_load_more, with no fields or logic of its own. The layout
 * is inflated in LoadMoreView_'s onFinishInflate, and these constructors only pass their arguments
 * on to RelativeLayout.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_load_more)
public class LoadMoreView extends RelativeLayout {

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context) {
        super(context);
    }

}
