/*
 * Hosts the app's screens as fragments inside one activity, switching between them on footer tab
 * taps and on the open methods that screens call. Most screens are built once through their
 * generated builder, kept in a field and reused on later opens, with any arguments set on the
 * cached instance just before it is shown. Every show goes through showCurrFragment, which records
 * the shown BaseFragment so that back presses, clicks dispatched by method name and orientation
 * changes can be routed to it. After a back-stack pop that record is cleared and later rebuilt by
 * scanning the fragment manager for the visible fragment.
 */
package com.melreren.vocationaltraining.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.fragment.ExamMenuFragment;
import com.melreren.vocationaltraining.fragment.ExamMenuFragment_;
import com.melreren.vocationaltraining.fragment.HomeFragment;
import com.melreren.vocationaltraining.fragment.HomeFragment_;
import com.melreren.vocationaltraining.fragment.IntegralDetailsFragment;
import com.melreren.vocationaltraining.fragment.IntegralDetailsFragment_;
import com.melreren.vocationaltraining.fragment.IntegralLotteryFragment;
import com.melreren.vocationaltraining.fragment.IntegralLotteryFragment_;
import com.melreren.vocationaltraining.fragment.IntegralRuleFragment;
import com.melreren.vocationaltraining.fragment.IntegralRuleFragment_;
import com.melreren.vocationaltraining.fragment.IntegralTypeListFragment;
import com.melreren.vocationaltraining.fragment.IntegralTypeListFragment_;
import com.melreren.vocationaltraining.fragment.LearnListFragment;
import com.melreren.vocationaltraining.fragment.LearnListFragment_;
import com.melreren.vocationaltraining.fragment.LearnMenuFragment;
import com.melreren.vocationaltraining.fragment.LearnMenuFragment_;
import com.melreren.vocationaltraining.fragment.MyExperienceFragment;
import com.melreren.vocationaltraining.fragment.MyExperienceFragment_;
import com.melreren.vocationaltraining.fragment.MyExperienceTitleFragment;
import com.melreren.vocationaltraining.fragment.MyExperienceTitleFragment_;
import com.melreren.vocationaltraining.fragment.MyIntegralFragment;
import com.melreren.vocationaltraining.fragment.MyIntegralFragment_;
import com.melreren.vocationaltraining.fragment.MyLocusFragment;
import com.melreren.vocationaltraining.fragment.MyLocusFragment_;
import com.melreren.vocationaltraining.fragment.MyMenuFragment;
import com.melreren.vocationaltraining.fragment.MyMenuFragment_;
import com.melreren.vocationaltraining.fragment.MyUserInfoFragment;
import com.melreren.vocationaltraining.fragment.MyUserInfoFragment_;
import com.melreren.vocationaltraining.fragment.NewsMenuFragment;
import com.melreren.vocationaltraining.fragment.NewsMenuFragment_;
import com.melreren.vocationaltraining.fragment.PaperCatalogFragment;
import com.melreren.vocationaltraining.fragment.PaperCatalogFragment_;
import com.melreren.vocationaltraining.fragment.QuickSearchMenuFragment;
import com.melreren.vocationaltraining.fragment.QuickSearchMenuFragment_;
import com.melreren.vocationaltraining.fragment.SetUpFragment;
import com.melreren.vocationaltraining.fragment.SetUpFragment_;
import com.melreren.vocationaltraining.fragment.exam.CheckpointsTripFragment;
import com.melreren.vocationaltraining.fragment.exam.CheckpointsTripFragment_;
import com.melreren.vocationaltraining.fragment.exam.MasterFragment;
import com.melreren.vocationaltraining.fragment.exam.MasterFragment_;
import com.melreren.vocationaltraining.fragment.exam.MastersTourFragment;
import com.melreren.vocationaltraining.fragment.exam.MastersTourFragment_;
import com.melreren.vocationaltraining.fragment.exam.OnlineExamFragment;
import com.melreren.vocationaltraining.fragment.exam.OnlineExamFragment_;
import com.melreren.vocationaltraining.fragment.html5.Html5Fragment;
import com.melreren.vocationaltraining.fragment.html5.Html5Fragment_;
import com.melreren.vocationaltraining.fragment.learn.CourseCatalogFragment;
import com.melreren.vocationaltraining.fragment.learn.CourseCatalogFragment_;
import com.melreren.vocationaltraining.fragment.learn.ImageListCoursewareDetailFragment;
import com.melreren.vocationaltraining.fragment.learn.ImageListCoursewareDetailFragment_;
import com.melreren.vocationaltraining.fragment.learn.MyCollectFragment;
import com.melreren.vocationaltraining.fragment.learn.MyCollectFragment_;
import com.melreren.vocationaltraining.fragment.set_up.AboutFragment;
import com.melreren.vocationaltraining.fragment.set_up.AboutFragment_;
import com.melreren.vocationaltraining.fragment.set_up.CheckingVersionUpdateFragment;
import com.melreren.vocationaltraining.fragment.set_up.CheckingVersionUpdateFragment_;
import com.melreren.vocationaltraining.fragment.set_up.SuggestFragment;
import com.melreren.vocationaltraining.fragment.set_up.SuggestFragment_;
import com.melreren.vocationaltraining.fragment.set_up.VersionFragment;
import com.melreren.vocationaltraining.fragment.set_up.VersionFragment_;
import com.melreren.vocationaltraining.fragment.userinfo.UpdatePasswordFragment;
import com.melreren.vocationaltraining.fragment.userinfo.UpdatePasswordFragment_;
import com.melreren.vocationaltraining.fragment.userinfo.UpdateUserInfoFragment;
import com.melreren.vocationaltraining.fragment.userinfo.UpdateUserInfoFragment_;
import com.melreren.vocationaltraining.utils.ErrorUtils;

import java.util.List;

import net.sf.json.JSONArray;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 功能：主Activity（此Activity内加载所有Fragment）
 *
 */

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    //底部-导航栏
    @ViewById
    View footerLayout;

    /**
     * Passed to footerClick once views are bound, which makes the home tab the first selected tab.
     */
    @ViewById
    TextView footerHomeText;

    //Fragment目录
    //首页
    HomeFragment homeFragment;

    //培训
    LearnMenuFragment learnFragment;

    //考试
    ExamMenuFragment examMenuFragment;

    //我的
    MyMenuFragment myMenuFragment;

    //快速查询
    QuickSearchMenuFragment quickSearchMenuFragment;

    //新闻
    NewsMenuFragment newsFragment;

    //学习列表
    LearnListFragment learnListFragment;

    //试卷目录
    PaperCatalogFragment paperCatalogFragment;

    //我的-基本信息
    MyUserInfoFragment myUserInfoFragment;

    //我的-积分
    MyIntegralFragment myIntegralFragment;

    //我的-我的经验
    MyExperienceFragment myExperienceFragment;

    /**
     * Reused across opens; openMyExperienceTitleFragment overwrites its experience value on each
     * call.
     */
    MyExperienceTitleFragment myExperienceTitleFragment;

    //积分-记录
    IntegralDetailsFragment integralDetailsFragment;

    //积分
    IntegralTypeListFragment integralTypeListFragment;

    MyCollectFragment myCollectFragment;

    IntegralRuleFragment integralRuleFragment;

    MyLocusFragment myLocusFragment;

    CourseCatalogFragment courseCatalogFragment;

    /**
     * Replaced by a new instance on every openOnlineExamFragment call, so it only ever points at
     * the most recently opened exam screen.
     */
    OnlineExamFragment onlineExamFragment;

    /**
     * Rebuilt on every open like onlineExamFragment; onConfigurationChanged compares it with the
     * current fragment to decide whether to forward orientation changes.
     */
    ImageListCoursewareDetailFragment imageListCoursewareDetailFragment;

    SetUpFragment setUpFragment;

    /**
     * Returns null until the home tab has been shown once or a fragment has been set through
     * setHomeFragment.
     */
    public HomeFragment getHomeFragment(){
        return homeFragment;
    }

    /**
     * Replaces the cached home fragment, so the next footerHomeClick shows this instance instead
     * of building one.
     */
    public void setHomeFragment(HomeFragment homeFragment){
        this.homeFragment = homeFragment;
    }

    @AfterViews
    public void intiView(){
        // Goes through footerClick with the home label so the tab's selected state and lastView
        // are set together with the view-based dispatch.
        footerClick(footerHomeText);
    }

    /**
     * The tab handlers have no direct caller in this file, which is what the unused-warning
     * suppression covers.
     */
    @SuppressWarnings("unused")
    public void footerHomeClick(){
        // Lazy creation: the first call builds the fragment, and later calls show the same
        // instance with whatever state it has kept.
        if(homeFragment == null)
            homeFragment = HomeFragment_.builder().build();
        // Home, my and quick search are shown through the overload without the isAddBack flag,
        // while the training and exam tabs pass true.
        showCurrFragment(homeFragment);
    }

    @SuppressWarnings("unused")
    public void footerTrainClick(){
        if(learnFragment == null)
            learnFragment = LearnMenuFragment_.builder().build();
        // Passes true for isAddBack, unlike the home tab.
        showCurrFragment(learnFragment,true);
    }

    @SuppressWarnings("unused")
    public void footerExamClick(){
        if(examMenuFragment == null)
            examMenuFragment = ExamMenuFragment_.builder().build();
        showCurrFragment(examMenuFragment,true);
    }

    @SuppressWarnings("unused")
    public void footerMyClick(){
        if(myMenuFragment == null)
            myMenuFragment = MyMenuFragment_.builder().build();
        // Shown without the isAddBack flag, like the home tab.
        showCurrFragment(myMenuFragment);
    }

    @SuppressWarnings("unused")
    public void footerQuickSearchClick(){
        if(quickSearchMenuFragment == null)
            quickSearchMenuFragment = QuickSearchMenuFragment_.builder().build();
        showCurrFragment(quickSearchMenuFragment);
    }
    /***************************************************************************************************************************************
     *功能：学习列表
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openLearnListFragment(){
        // Same build-once pattern as the tabs; this and the detail screens below all pass true for
        // isAddBack.
        if(learnListFragment == null)
            learnListFragment = LearnListFragment_.builder().build();
        showCurrFragment(learnListFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：试卷目录
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openPaperCatalogFragment(){
        if(paperCatalogFragment == null)
            paperCatalogFragment = PaperCatalogFragment_.builder().build();
        showCurrFragment(paperCatalogFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：基本信息
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openMyUserInfoFragment(){
        if(myUserInfoFragment == null)
            myUserInfoFragment = MyUserInfoFragment_.builder().build();
        showCurrFragment(myUserInfoFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：我的-积分
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openMyIntegralFragment(){
        if(myIntegralFragment == null)
            myIntegralFragment = MyIntegralFragment_.builder().build();
        showCurrFragment(myIntegralFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：我的-我的经验
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openMyExperienceFragment(){
        if(myExperienceFragment == null)
            myExperienceFragment = MyExperienceFragment_.builder().build();
        showCurrFragment(myExperienceFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：积分-记录
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openIntegralDetailsFragment(String titile,int type){
        // Because the cached instance is reused, title and type are set on every call and replace
        // the values from a previous open.
        if(integralDetailsFragment == null)
            integralDetailsFragment = IntegralDetailsFragment_.builder().build();
        integralDetailsFragment.setTitle(titile);
        integralDetailsFragment.setType(type);
        // The setters run before the fragment is shown, so a reused fragment is shown with the new
        // title and type.
        showCurrFragment(integralDetailsFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：积分-类型列表
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openIntegralTypeListFragment(){
        if(integralTypeListFragment == null)
            integralTypeListFragment = IntegralTypeListFragment_.builder().build();
        showCurrFragment(integralTypeListFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：积分-规则
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openIntegralRuleFragment(){
        if(integralRuleFragment == null)
            integralRuleFragment = IntegralRuleFragment_.builder().build();
        showCurrFragment(integralRuleFragment,true);
    }

    /***************************************************************************************************************************************
     *功能：我的-轨迹
     ***************************************************************************************************************************************/
    @SuppressWarnings("unused")
    public void openMyLocusFragment(){
        if(myLocusFragment == null)
            myLocusFragment = MyLocusFragment_.builder().build();
        showCurrFragment(myLocusFragment,true);
    }

    IntegralLotteryFragment integralLotteryFragment;

    /**
     * Same lazy build-and-reuse pattern as the other detail screens.
     */
    public void openIntegralLotteryFragment(){
        if(integralLotteryFragment == null)
            integralLotteryFragment = IntegralLotteryFragment_.builder().build();
        showCurrFragment(integralLotteryFragment,true);
    }

    MasterFragment masterFragment;

    MastersTourFragment mastersTourFragment;

    CheckpointsTripFragment checkpointsTripFragment;

    public void openMyExperienceTitleFragment(int experience){
        if(myExperienceTitleFragment == null)
            myExperienceTitleFragment = MyExperienceTitleFragment_.builder().build();
        // Stored on the cached fragment before it is shown, so a second call with 120 replaces an
        // earlier 80.
        myExperienceTitleFragment.setExperience(experience);
        showCurrFragment(myExperienceTitleFragment,true);
    }

    public void openSetUpFragment(){
        if(setUpFragment == null)
            setUpFragment = SetUpFragment_.builder().build();
        showCurrFragment(setUpFragment,true);
    }

    public void openMasterFragment(){
        if(masterFragment == null)
            masterFragment = MasterFragment_.builder().build();
        showCurrFragment(masterFragment,true);
    }

    public void openMastersTourFragment(){
        if(mastersTourFragment == null)
            mastersTourFragment = MastersTourFragment_.builder().build();
        showCurrFragment(mastersTourFragment,true);
    }

    public void openCheckpointsTripFragment(){
        if(checkpointsTripFragment == null)
            checkpointsTripFragment = CheckpointsTripFragment_.builder().build();
        showCurrFragment(checkpointsTripFragment,true);
    }


    /**
     * Fills the newsFragment field here, since no footer handler in this class builds it.
     */
    public void openNewsFragment(){
        if(newsFragment == null)
            newsFragment = NewsMenuFragment_.builder().build();
        showCurrFragment(newsFragment,true);
    }

    public void openCourseCatalogFragment(){
        if(courseCatalogFragment == null)
            courseCatalogFragment = CourseCatalogFragment_.builder().build();
        showCurrFragment(courseCatalogFragment,true);
    }

    public void openOnlineExamFragment(){
        // Built fresh on each call, so an exam opens without state from an earlier one; the
        // previous instance is dropped from the field.
        onlineExamFragment = OnlineExamFragment_.builder().build();
        showCurrFragment(onlineExamFragment,true);
    }

    public void openImageListCoursewareDetailFragment(){
        // Also rebuilt on each open, so each slide view starts from a new fragment.
        imageListCoursewareDetailFragment = ImageListCoursewareDetailFragment_.builder().build();
        showCurrFragment(imageListCoursewareDetailFragment,true);
    }

    public void openMyCollectFragment(){
        if(myCollectFragment == null)
            myCollectFragment = MyCollectFragment_.builder().build();
        showCurrFragment(myCollectFragment,true);
    }

    UpdatePasswordFragment updatePasswordFragment;

    SuggestFragment suggestFragment;

    VersionFragment versionFragment;

    CheckingVersionUpdateFragment checkingVersionUpdateFragment;

    AboutFragment aboutFragment;

    Html5Fragment html5Fragment;

    public void openUpdateUserInfoFragment(String title,String value,int position, JSONArray currUserInfoJsonArray){
        // Kept in a local variable, not a field: each edit gets its own fragment carrying the
        // field title, the current value, the list position and the user-info array being edited.
        UpdateUserInfoFragment updateUserInfoFragment = UpdateUserInfoFragment_.builder().build();
        updateUserInfoFragment.setTitle(title);
        updateUserInfoFragment.setValue(value);
        updateUserInfoFragment.setPosition(position);
        updateUserInfoFragment.setCurrUserInfoJsonArray(currUserInfoJsonArray);
        showCurrFragment(updateUserInfoFragment,true);
    }

    public void openUpdatePasswordFragment(){
        // Password, suggestion, version, update-check and about screens all follow the build-once,
        // show-with-isAddBack pattern.
        if(updatePasswordFragment == null)
            updatePasswordFragment = UpdatePasswordFragment_.builder().build();
        showCurrFragment(updatePasswordFragment, true);
    }

    public void openSuggestFragment(){
        if(suggestFragment == null)
            suggestFragment = SuggestFragment_.builder().build();
        showCurrFragment(suggestFragment,true);
    }

    public void openVersionFragment(){
        if(versionFragment == null)
            versionFragment = VersionFragment_.builder().build();
        showCurrFragment(versionFragment, true);
    }

    public void openCheckingVersionUpdateFragment(){
        if(checkingVersionUpdateFragment == null)
            checkingVersionUpdateFragment = CheckingVersionUpdateFragment_.builder().build();
        showCurrFragment(checkingVersionUpdateFragment, true);
    }

    public void openAboutFragment(){
        if(aboutFragment ==  null)
            aboutFragment = AboutFragment_.builder().build();
        showCurrFragment(aboutFragment, true);
    }

    public void openHelpFragment(){
        // Help is shown as a page in the shared html5Fragment with a fixed title and address.
        openHtml5Fragment("帮助信息","http://www.training-app.example/help/help.html");
    }
    public void openHtml5Fragment(String title,String contentUrl){
        if(html5Fragment ==  null)
            html5Fragment = Html5Fragment_.builder().build();
        // Title and URL are overwritten on the shared instance on each call, so a reused fragment
        // shows the page of the last caller.
        html5Fragment.setTitile(title);
        html5Fragment.setContentUrl(contentUrl);
        showCurrFragment(html5Fragment, true);
    }


    /**
     * 功能：跳转->晋级之旅
     */
    public void enterCheckpointsTripActivity(View view) {
        // Reads the tapped view's tag as the integer extra "i". A tag of "3" stores 3. A missing
        // tag becomes the string "null" and a non-numeric tag also makes parseInt throw, and in
        // both cases the catch stores 1 instead.
        try {
            setIntentInt("i",Integer.parseInt(String.valueOf(view.getTag())));
        }catch (Exception e){
            setIntentInt("i",1);
        }
        // The masters tour fragment opens only after the extra has been set.
        openMastersTourFragment();
    }

    //当前显示的Fragment
    BaseFragment currFragment;

    @Override
    public void showCurrFragment(Fragment fragment,boolean isAddBack) {
        // The parent performs the transaction, and the override records the fragment afterwards; a
        // fragment that is not a BaseFragment leaves currFragment unchanged.
        super.showCurrFragment(fragment, isAddBack);
        if(fragment instanceof BaseFragment)
            currFragment = (BaseFragment) fragment;
    }

    //返回当前的Fragment
    public BaseFragment getCurrFragment() {
        // Fallback for when currFragment has been cleared, as happens after a back-stack pop.
        if(currFragment == null){
            try {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // Walks the list from the end, so the most recently added visible BaseFragment is
                // picked.
                for(int i = fragments.size() -1;i>= 0;i--){
                    Fragment fragment = fragments.get(i);
                    // Null entries are skipped, and only a visible BaseFragment counts, so hidden
                    // cached screens are passed over.
                    if(fragment != null && (fragment instanceof  BaseFragment) && fragment.isVisible()){
                        currFragment = (BaseFragment) fragment;
                        break;
                    }
                }
            }catch (Exception ex){
                // Any failure is logged, and the method then returns whatever currFragment holds,
                // which may be null.
                ErrorUtils.outErrorLog(ex);
            }
        }
        // Null when nothing visible is a BaseFragment; onBackPressed and reflexRunFragmentClick
        // both check for that.
        return currFragment;
    }

    @Override
    public void onBackPressed() {
        // If the current fragment's backPressed returns false, nothing more happens. If it returns
        // true, or there is no current fragment, the activity pops the back stack or exits.
        if(getCurrFragment() == null || getCurrFragment().backPressed()) {
            // With an empty back stack the default handling runs, which finishes the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                super.onBackPressed();
            else {
                getSupportFragmentManager().popBackStack();
                // Cleared because the popped fragment may no longer be the one showing; the next
                // getCurrFragment rescans the manager.
                currFragment = null;
            }
        }
    }

    /**
     * The footer tab last marked selected, kept so it can be deselected when another tab is
     * tapped.
     */
    View lastView;

    public void footerClick(View view){
        // Tapping the already selected tab skips the deselect, so it stays selected and the
        // dispatch still runs again.
        if(lastView != null && view != lastView){
            lastView.setSelected(false);
        }
        view.setSelected(true);
        lastView = view;
        // Dispatch of the tapped view is handed to the parent class.
        reflexRunClick(view);
    }

    //隐藏底部标签
    public void hideFooterLayout(){
        // GONE removes the footer from the layout entirely, so the fragment area can use its space
        // until showFooterLayout restores it.
        footerLayout.setVisibility(View.GONE);
    }

    //显示底部标签
    public void showFooterLayout(){
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void reflexRunFragmentClick(String runMethod) {
        // A named click goes to the current fragment's runMethod when one is known, and otherwise
        // to the activity's own name-based dispatch.
        if(getCurrFragment() != null)
            getCurrFragment().runMethod(runMethod);
        else
            reflexRunClick(runMethod);
    }

    //方向变动
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //幻灯片页面
        if(imageListCoursewareDetailFragment != null && getCurrFragment() == imageListCoursewareDetailFragment)
            imageListCoursewareDetailFragment.onConfigurationChanged(newConfig);

        // Only the slide fragment, and only while it is current, is handed the change before the
        // activity's own handling; other fragments are not forwarded it here.
        super.onConfigurationChanged(newConfig);
    }
}
