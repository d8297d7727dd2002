/*
 * Shows the current user's name and avatar in a header with two click actions. loadData stores the
 * user JSON and fills in the name (empty by default) and the avatar URL. Tapping the change-avatar
 * control delegates to the IMyUserInfoView passed to init. Tapping the avatar opens a full-size
 * picture activity for the stored avatar URL. init and loadData are independent, but each click
 * needs its own setup call to have run first.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IMyUserInfoView;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.widget.CircleImageView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_my_user_info_head)
public class HeadMyUserInfoView extends RelativeLayout {
    public HeadMyUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeadMyUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadMyUserInfoView(Context context) {
        super(context);
    }

    @ViewById
    TextView userNameText;
    @ViewById
    CircleImageView userAvatarImage;

    IMyUserInfoView iMyUserInfoView;

    /**
     * Kept so that openBigPicture reads the avatar URL from the most recent loadData call.
     */
    JSONObject myUserInfoJsonObject;

    public void init(IMyUserInfoView iMyUserInfoView){this.iMyUserInfoView = iMyUserInfoView;}

    public void loadData(JSONObject myUserInfoJsonObject, BitmapLoader bitmapLoader){
        this.myUserInfoJsonObject = myUserInfoJsonObject;
        userNameText.setText(TypeUtils.getJsonString(myUserInfoJsonObject, "name",""));
        bitmapLoader.displayImage(TypeUtils.getJsonString(myUserInfoJsonObject, "avatar"), userAvatarImage);
    }

    @Click(R.id.changeAvatarImageView)
    public void userAvatarImageClcik(){
        // Without a prior init call, the tap does nothing.
        if (
                iMyUserInfoView != null
                ){
            iMyUserInfoView.cutOutPhoto();
        }
    }

    @Click(R.id.userAvatarImage)
    public void openBigPicture(){
        String imageUrl = TypeUtils.getJsonString(myUserInfoJsonObject, "avatar");
        // Only a non-null, non-empty URL starts the activity; otherwise the tap is ignored.
        if (
                imageUrl != null
                &&    !"".equals(imageUrl)
                ){
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.BigPictureActivity_");
            intent.putExtra("imageUrl", imageUrl);
            getContext().startActivity(intent);
        }
    }
}
