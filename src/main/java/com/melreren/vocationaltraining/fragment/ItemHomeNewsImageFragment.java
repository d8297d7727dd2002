/*
 * Shows one home banner image and, when it is tapped, opens a news list page in the host
 * HomeActivity, with the title and address chosen by the banner's position argument. The image is
 * loaded in initView and again whenever setImageUrl replaces the URL.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.ImageView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.utils.ErrorUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.item_fragment_home_news_image)
public class ItemHomeNewsImageFragment extends BaseFragment {
    @ViewById
    ImageView itemHomeNewImage;
    @FragmentArg
    String imageUrl;
    @FragmentArg
    int position;

    @AfterViews
    public void initView() {
        loadData();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadData();
    }

    public void loadData() {
        try {
            // placeholder drawable id offset by the banner position
            getBaseActivity().getDefaultBitmapLoader().displayImage(imageUrl, itemHomeNewImage, position + R.drawable.home_banner_1);
        } catch (Exception ex) {
            // If the first call throws, retries with the first banner drawable as the placeholder.
            getBaseActivity().getDefaultBitmapLoader().displayImage(imageUrl, itemHomeNewImage, R.drawable.home_banner_1);
        }
    }

    public int getPosition() {
        return position;
    }

    @Click(R.id.itemHomeNewImage)
    public void itemHomeNewImageClick() {
        try {
            // The cast throws if the host is not a HomeActivity; the catch below then only logs
            // it.
            HomeActivity homeActivity = (HomeActivity) getActivity();
            String title = "";
            String url = "";
            // Positions 0, 1 and 2 each have their own title and page; any other position, e.g. 5,
            // gets the title "不支持5" and the first page.
            if (position == 0) {
                title = "三十六计";
                url = "http://news-portal.example/html/newslist1.php";
            } else if (position == 1) {
                title = "庖丁解车";
                url = "http://news-portal.example/html/newslist2.php";
            } else if (position == 2) {
                title = "培训公告";
                url = "http://news-portal.example/html/newslist3.php";
            } else {
                title = "不支持" + position;
                url = "http://news-portal.example/html/newslist1.php";
            }
            homeActivity.openHtml5Fragment(title, url);
        } catch (Exception ex) {
            ErrorUtils.outErrorLog(ex);
        }
    }

}
