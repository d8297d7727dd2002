/*
 * Binds the user-info screen's views, services and clicks to the MyUserInfoFragment logic, and
 * reposts every service callback to the main thread. During onCreate its own notifier is installed
 * so that init_ can register this fragment and fetch the four service singletons. After
 * onViewCreated the notifier calls onViewChanged, which looks up the header, list and refresh
 * views, wires their listeners and then calls initView. Each success or error override posts the
 * parent method through handler_, so the parent's handling runs on the UI thread whatever thread
 * the service replied on.
 */
package com.melreren.vocationaltraining.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.MyUserInfoServiceImpl_;
import com.melreren.vocationaltraining.service.impl.userinfo.BasicDataServiceImpl_;
import com.melreren.vocationaltraining.service.impl.userinfo.LogoutServiceImpl_;
import com.melreren.vocationaltraining.service.impl.userinfo.UpdateUserInfoServiceImpl_;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyUserInfoFragment_
    extends MyUserInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only reaches this fragment because init_ registers against it
     * while it is the installed notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in just around init_ and super.onCreate, so
        // registerOnViewChangedListener targets this instance's notifier; restoring the previous
        // one keeps other components' notifiers intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in that window
        // yield null rather than throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class takes precedence; the fragment_my_user_info layout
        // is inflated only when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cached root makes findViewById return null once the view is gone, so stale
        // widgets are not looked up.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service comes from getInstance_ with the host activity, which exists during
        // onCreate.
        myUserInfoService = MyUserInfoServiceImpl_.getInstance_(getActivity());
        logoutService = LogoutServiceImpl_.getInstance_(getActivity());
        updateUserInfoService = UpdateUserInfoServiceImpl_.getInstance_(getActivity());
        basicDataService = BasicDataServiceImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, after the view exists, is what lets onViewChanged find the widgets through
        // findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; the listener setup below checks
        // for that.
        headRightImage = ((ImageView) hasViews.findViewById(R.id.headRightImage));
        headRightText = ((TextView) hasViews.findViewById(R.id.headRightText));
        headTitleText = ((TextView) hasViews.findViewById(R.id.headTitleText));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // The header's right-hand text acts as the button that submits the user-info update.
        if (headRightText!= null) {
            headRightText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUserInfoFragment_.this.updateUserInfoData();
                }

            }
            );
        }
        // A row tap passes only its position to itemRootViewClick; the row view and id are
        // dropped.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyUserInfoFragment_.this.itemRootViewClick(position);
                }

            }
            );
        }
        // Runs last, so initView sees bound fields and listeners already attached.
        initView();
    }

    @Override
    public void updateUserInfoSuccess(final JSONObject jsonObject) {
        // The posted runnable runs later on the main thread, so the parent method is not called
        // before this method returns; the same pattern applies to every callback below.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.updateUserInfoSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void responseError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.responseError(error);
            }

        }
        );
    }

    @Override
    public void responseSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.responseSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void updateUserInfoError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.updateUserInfoError(error);
            }

        }
        );
    }

    @Override
    public void uploadAvatarError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.uploadAvatarError(error);
            }

        }
        );
    }

    @Override
    public void uploadAvatarSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.uploadAvatarSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void logoutError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.logoutError(error);
            }

        }
        );
    }

    @Override
    public void logoutSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.logoutSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void basicDataError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.basicDataError(error);
            }

        }
        );
    }

    @Override
    public void basicDataSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyUserInfoFragment_.super.basicDataSuccess(jsonObject);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyUserInfoFragment>
    {


        @Override
        public MyUserInfoFragment build() {
            MyUserInfoFragment_ fragment_ = new MyUserInfoFragment_();
            // The arguments collected by the builder become the fragment's arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
