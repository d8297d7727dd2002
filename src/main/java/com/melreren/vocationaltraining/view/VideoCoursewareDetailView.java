/*
 * Shows details of a video courseware item and passes clicks on its operating button to a
 * listener. A caller sets the listener with init and fills two of the counts with
 * setVideoCoursewareDetailText. It can also reach the button through getCoursewareOperatingBut to
 * change it directly.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_video_courseware_detail)
public class VideoCoursewareDetailView extends LinearLayout {

    @ViewById
    TextView coursewareFieldText, coursewareFormatText, coursewareClassText, coursewareLearnCountText, coursewareIntegralText,
            coursewareDownloadCountText, coursewareLecturerText;

    @ViewById
    Button coursewareOperatingBut;

    /**
     * Null until init is called; clicks are dropped while it is null.
     */
    IVideoCoursewareOperatingView iVideoCoursewareView;

    public VideoCoursewareDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoursewareDetailView(Context context) {
        super(context);
    }

    public void init(IVideoCoursewareOperatingView iVideoCoursewareView) {
        this.iVideoCoursewareView = iVideoCoursewareView;
    }

    public Button getCoursewareOperatingBut() {
        return coursewareOperatingBut;
    }

    /**
     * "period" goes into the learn count text and "award" into the download count text, each with
     * 0 as the fallback; a period of 12 shows "12".
     */
    public void setVideoCoursewareDetailText(JSONObject coursewareDetailJSONObject) {
        coursewareLearnCountText.setText(String.valueOf(TypeUtils.getJsonInteger(coursewareDetailJSONObject, "period", 0)));
        coursewareDownloadCountText.setText(String.valueOf(TypeUtils.getJsonInteger(coursewareDetailJSONObject, "award", 0)));
    }

    @Click(R.id.coursewareOperatingBut)
    public void coursewareOperatingButClick() {
        if (iVideoCoursewareView != null)
            iVideoCoursewareView.coursewareOperatingButClick();
    }
}
