/*
 * Shows the user's profile as a list of rows and lets the user edit and submit it. initBaseData
 * builds one JSON row per field, holding a label, a key, an icon and an isUpdate flag where 2
 * marks an editable row. responseSuccess then fills each row's value and showValue from the
 * fetched user object. Tapping a row opens a sex, yes/no, date or list dialog, the password
 * screen, or a generic edit screen whose answer comes back through onActivityResult; each handler
 * writes into the tapped row and calls dataUpdate, which reveals the submit button. Submitting
 * sends the whole row array, and avatar changes go through camera or gallery, cropping, then
 * upload.
 */
package com.melreren.vocationaltraining.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoselector.model.PhotoModel;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.adapter.MyUserInfoDataAdapter;
import com.melreren.vocationaltraining.dialog.time.SelectTimeDateDialog;
import com.melreren.vocationaltraining.dialog.userinfo.ListViewSelectDialog;
import com.melreren.vocationaltraining.dialog.userinfo.SaxDialog;
import com.melreren.vocationaltraining.dialog.userinfo.WhetherDialog;
import com.melreren.vocationaltraining.iview.IMyUserInfoView;
import com.melreren.vocationaltraining.iview.userinfo.IBasicDataView;
import com.melreren.vocationaltraining.iview.userinfo.ILogoutView;
import com.melreren.vocationaltraining.iview.userinfo.IUpdateUserInfoView;
import com.melreren.vocationaltraining.service.MyUserInfoService;
import com.melreren.vocationaltraining.service.impl.MyUserInfoServiceImpl;
import com.melreren.vocationaltraining.service.impl.userinfo.BasicDataServiceImpl;
import com.melreren.vocationaltraining.service.impl.userinfo.LogoutServiceImpl;
import com.melreren.vocationaltraining.service.impl.userinfo.UpdateUserInfoServiceImpl;
import com.melreren.vocationaltraining.service.userinfo.BasicDataService;
import com.melreren.vocationaltraining.service.userinfo.LogoutService;
import com.melreren.vocationaltraining.service.userinfo.UpdateUserInfoService;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.Constants;
import com.melreren.vocationaltraining.utils.DateUtils;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.FileUtils;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.HeadMyUserInfoView;
import com.melreren.vocationaltraining.view.HeadMyUserInfoView_;
import com.melreren.vocationaltraining.view.time.SelectTimeDatePickerDialogView;
import com.melreren.vocationaltraining.view.userinfo.ListViewSelectDialogView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的用户信息模块(个人资料)，修改个人资料
 */
@EFragment(R.layout.fragment_my_user_info)
public class MyUserInfoFragment extends BaseFragment implements IMyUserInfoView,
        SwipeRefreshLayout.OnRefreshListener, ListViewSelectDialogView.ListViewSelectDialogViewItemClick,
        ILogoutView, IUpdateUserInfoView, IBasicDataView {
    //行政大区基数数据
    public static final String[] REGION_BASE_DATE_STR = {"华北", "华东", "华南", "华中", "东北", "西北", "西南"};
    //经销商基数数据
    public static final String[] DEALER_BASE_DATE_STR = {"示例经销商"};
    //职位基数数据
    public static final String[] POSITION_BASE_DATE_STR = {"品牌经理", "品牌顾问", "商品经理", "商品顾问", "销售经理",
            "销售顾问", "服务经理", "服务顾问", "技术经理", "技术顾问"};
    //民族基数数据
    public static final String[] NATION_BASE_DATE_STR = {"汉族", "壮族", "满族", "回族", "苗族", "维吾尔族", "土家族", "彝族", "蒙古族", "藏族", "布依族", "侗族", "瑶族", "朝鲜族",
            "白族", "哈尼族", "哈萨克族", "黎族", "傣族", "畲族", "僳僳族", "仡佬族", "东乡族", "高山族", "拉祜族", "水族", "佤族", "纳西族", "羌族", "土族", "仫佬族", "锡伯族",
            "柯尔克孜族", "达斡尔族", "景颇族", "毛南族", "撒拉族", "塔吉克族", "阿昌族", "普米族", "鄂温克族", "怒族", "京族", "基诺族", "德昂族", "保安族", "俄罗斯族", "裕固族",
            "乌孜别克族", "门巴族", "鄂伦春族", "独龙族", "塔塔尔族", "赫哲族", "珞巴族", "布朗族"};
    //最高学历基数数据
    public static final String[] EDUCATION_BASE_DATE_STR = {"博士", "硕士", "研究生", "本科", "大专", "职高", "高中", "初中", "小学"};
    //专业基数数据
    public static final String[] PROFESSION_BASE_DATE_STR = {"汽车专业", "非汽车专业"};
    //驾照基数数据
    public static final String[] DRIVE_PHOTO_BASE_DATE_STR = {"A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4", "D", "E", "F", "M", "N", "P"};
    //血型基数数据
    public static final String[] BLOOD_TYPE_BASE_DATE_STR = {"A", "B", "O", "AB"};
    //头像相册选取
    public static final String[] PHOTO_GALLERY_STR = {"拍头像", "从相册选取"};

    @ViewById
    TextView headTitleText;/**    头部标题*/
    @ViewById
    TextView headRightText;/**    头部保存按钮*/
    @ViewById
    ImageView headRightImage;/**  头部保存按钮图标*/
    /**
     * Fetches server option lists for the selection dialogs; basicDataSuccess swaps them in for
     * the built-in arrays.
     */
    @Bean(BasicDataServiceImpl.class)
    BasicDataService basicDataService;
    @Bean(MyUserInfoServiceImpl.class)
    MyUserInfoService myUserInfoService;/**    用户信息服务类*/
    @Bean(LogoutServiceImpl.class)
    LogoutService logoutService;/**    登出服务类*/
    /**
     * Receives the full row array when the user submits and answers through updateUserInfoSuccess
     * or updateUserInfoError.
     */
    @Bean(UpdateUserInfoServiceImpl.class)
    UpdateUserInfoService updateUserInfoService;
    HeadMyUserInfoView headMyUserInfoView;/**         头部用户信息视图*/
    WhetherDialog whetherDialog;/**   选择是否对话框*/
    SaxDialog saxDialog;/**   选择性别对话框*/
    ListViewSelectDialog listSelectDialog;/**   职位 民族 学历 专业 驾照 血型 行政大区 经销商 从哪相册中选取对话框*/
    SelectTimeDateDialog selectTimeDateDialog;/**   时间对话框*/
    /**
     * Built in initView from Glide bound to this fragment and the user_img drawable; handed to the
     * header view each time it reloads.
     */
    BitmapLoader bitmapLoader;
    /**
     * Used for every date parse in the helpers and picker handlers below, so those must not run
     * before initView creates it.
     */
    SimpleDateFormat simpleDateFormat;
    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout; //加载数据视图
    /**
     * Set to null in onDestroyView; responseSuccess creates a new one if it finds it null.
     */
    MyUserInfoDataAdapter myUserInfoDataAdapter = null;
    JSONObject currUserInfJsonObject;//当前用户信息，初始为null
    JSONArray currUserInfoJsonArray;//当前用户信息条目数据
    JSONArray regionJSONArray;/**     行政大区*/
    JSONArray dealerJSONArray;/**      经销商*/
    JSONArray positionJSONArray;/**            职位*/
    JSONArray nationJSONArray;/**           民族*/
    JSONArray educationJSONArray;/**    最高学历*/
    JSONArray professionJSONArray;/**           专业*/
    JSONArray drive_photoJSONArray;/**  驾照*/
    JSONArray blood_typeJSONArray;/**                 血型*/
    JSONArray photoGalleryJsonArray;/**  头像相册选取方式*/
    /**
     * Set by itemRootViewClick to the tapped row; the dialog callbacks write value and showValue
     * into it and then call dataUpdate.
     */
    JSONObject userInfoItemData;//修改对话框信息
    /**
     * Only "photoGallerySelect" changes how itemClick behaves; the other names passed to
     * showListSelectAlertDialog are stored here but not otherwise compared.
     */
    String selectListRunMethod;//选择对话框选取执行方法名
    JSONArray currSelectDataList;//当前选取数据对话框的数据源
    /**
     * Index into currUserInfoJsonArray, which is the list position minus the header row; the
     * birth-date handler reads the age row at currPosition + 1.
     */
    int currPosition;//当前选取条目位置
    /*判断数据有没有修改*/
    boolean isUpdateData;

    /**
     * 获取首页Activity
     *
     * @return
     */
    public HomeActivity getHomeActivity() {
        // Unchecked cast: the fragment must be hosted by HomeActivity, or this throws
        // ClassCastException when setUpClick or a row tap needs the activity.
        return (HomeActivity) getBaseActivity();
    }

    /**
     * Runs once the layout's views are bound. Order matters here. initBaseData must build the rows
     * and option arrays before the adapter wraps them. Each service receives this view before the
     * delayed onRefresh fires its requests. The header is added before setAdapter, which older
     * ListView versions require.
     */
    @AfterViews
    public void initView() {
        headTitleText.setText("我的信息");
        headRightText.setTextColor(getResources().getColor(R.color.leran_list_type_item_selected_font_color));
        headRightText.setText("提交");
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        bitmapLoader = new BitmapLoader(Glide.with(this), R.drawable.user_img);
        initBaseData();
        // HeadMyUserInfoView_ is the AndroidAnnotations-generated header class; it is built in
        // code rather than inflated and receives this fragment through init.
        headMyUserInfoView = HeadMyUserInfoView_.build(getContext());
        headMyUserInfoView.init(this);
        updateUserInfoService.init(this);
        basicDataService.init(this);
        listView.addHeaderView(headMyUserInfoView);
        myUserInfoService.init(this);
        logoutService.init(this);
        headRightImage.setImageResource(R.drawable.save_button_image_ioc);
        headRightImage.setVisibility(View.GONE);
        headRightText.setVisibility(View.GONE);
        //保证在初次加载时显示出刷新效果
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
        isUpdateData = false;
        swipeRefreshLayout.setOnRefreshListener(this);
        // At this point the rows have labels but no values; responseSuccess fills them in and
        // notifies this adapter.
        myUserInfoDataAdapter = new MyUserInfoDataAdapter(currUserInfoJsonArray, getBaseActivity());
        listView.setAdapter(myUserInfoDataAdapter);
    }

    /**
     * 初始化 条目数据
     */
    public void initBaseData() {
        // Row fields: name is the label, nameKey is both the field name in the user object and the
        // key itemRootViewClick dispatches on, and isUpdate 2 marks a row as editable. The order
        // is load-bearing: list positions map to indices, age must sit right after birthDay, and
        // the constellation row must stay second from the end. The option arrays built at the end
        // stay in use until basicDataSuccess replaces them.
        currUserInfoJsonArray = new JSONArray();
        JSONObject idJsonObject = new JSONObject();
        idJsonObject.put("name", "id");
        idJsonObject.put("nameKey", "id");
        // isUpdate 1: tapping does nothing, and onActivityResult refuses to write a returned value
        // into this row.
        idJsonObject.put("isUpdate", 1);
        idJsonObject.put("icon_left", R.drawable.icon_id);
        currUserInfoJsonArray.add(idJsonObject);

        JSONObject userNameJsonObject = new JSONObject();
        userNameJsonObject.put("name", "用户名");
        userNameJsonObject.put("nameKey", "username");
        userNameJsonObject.put("isUpdate", 1);
        userNameJsonObject.put("icon_left", R.drawable.icon_username);
        currUserInfoJsonArray.add(userNameJsonObject);



        JSONObject nameJsonObject = new JSONObject();
        nameJsonObject.put("name", "姓名");
        nameJsonObject.put("nameKey", "name");
        // Editable through the generic edit screen opened at the end of itemRootViewClick.
        nameJsonObject.put("isUpdate", 2);
        nameJsonObject.put("icon_left", R.drawable.icon_name);
        currUserInfoJsonArray.add(nameJsonObject);

        JSONObject passwordJsonObject = new JSONObject();
        passwordJsonObject.put("name", "密码");
        passwordJsonObject.put("nameKey", "password");
        // Marked editable, but itemRootViewClick sends it to the password screen before the
        // isUpdate check, and responseSuccess always blanks it.
        passwordJsonObject.put("isUpdate", 2);
        passwordJsonObject.put("icon_left", R.drawable.icon_password);
        currUserInfoJsonArray.add(passwordJsonObject);

        JSONObject genderJsonObject = new JSONObject();
        genderJsonObject.put("name", "性别");
        genderJsonObject.put("nameKey", "gender");
        // Edited through SaxDialog, which writes value "1" for male or "2" for female.
        genderJsonObject.put("isUpdate", 2);
        genderJsonObject.put("icon_left", R.drawable.icon_gender);
        currUserInfoJsonArray.add(genderJsonObject);

        JSONObject jobNumberJsonObject = new JSONObject();
        jobNumberJsonObject.put("name", "工号");
        jobNumberJsonObject.put("nameKey", "jobNumber");
        jobNumberJsonObject.put("isUpdate", 2);
        jobNumberJsonObject.put("icon_left", R.drawable.icon_job_number);
        currUserInfoJsonArray.add(jobNumberJsonObject);


        JSONObject experienceTitleJsonObject = new JSONObject();
        experienceTitleJsonObject.put("name", "头衔");
        experienceTitleJsonObject.put("nameKey", "experienceTitle");
        experienceTitleJsonObject.put("isUpdate", 1);
        experienceTitleJsonObject.put("icon_left", R.drawable.icon_experience_my_user);
        currUserInfoJsonArray.add(experienceTitleJsonObject);

        JSONObject masterJsonObject = new JSONObject();
        masterJsonObject.put("name", "大师勋章");
        masterJsonObject.put("nameKey", "medals");
        // responseSuccess stores the whole medals array as this row's value and a fixed label as
        // its text.
        masterJsonObject.put("isUpdate", 1);
        masterJsonObject.put("icon_left", R.drawable.icon_master);
        currUserInfoJsonArray.add(masterJsonObject);

        JSONObject birthDayJsonObject = new JSONObject();
        birthDayJsonObject.put("name", "出生日期");
        birthDayJsonObject.put("nameKey", "birthDay");
        // Picking a birth date also rewrites the age and constellation rows.
        birthDayJsonObject.put("isUpdate", 2);
        birthDayJsonObject.put("icon_left", R.drawable.icon_birth_day);
        currUserInfoJsonArray.add(birthDayJsonObject);

        JSONObject ageJsonObject = new JSONObject();
        ageJsonObject.put("name", "年龄");
        ageJsonObject.put("nameKey", "age");
        // Derived from birthDay by calculationDay; never edited directly.
        ageJsonObject.put("isUpdate", 1);
        ageJsonObject.put("icon_left", R.drawable.icon_age);
        currUserInfoJsonArray.add(ageJsonObject);

        JSONObject regionObject = new JSONObject();
        regionObject.put("name", "所属大区");
        regionObject.put("nameKey", "region");
        // Region and dealer have option arrays, but itemRootViewClick leaves both untouched on
        // tap.
        regionObject.put("isUpdate", 1);
        regionObject.put("icon_left", R.drawable.icon_region);
        currUserInfoJsonArray.add(regionObject);

        JSONObject dealerObject = new JSONObject();
        dealerObject.put("name", "所属经销商");
        dealerObject.put("nameKey", "dealer");
        dealerObject.put("isUpdate", 1);
        dealerObject.put("icon_left", R.drawable.icon_dealer);
        currUserInfoJsonArray.add(dealerObject);

        JSONObject positionObject = new JSONObject();
        positionObject.put("name", "职位");
        positionObject.put("nameKey", "position");
        positionObject.put("isUpdate", 2);
        positionObject.put("icon_left", R.drawable.icon_position);
        currUserInfoJsonArray.add(positionObject);

        JSONObject mobileObject = new JSONObject();
        mobileObject.put("name", "手机号");
        mobileObject.put("nameKey", "mobile");
        mobileObject.put("isUpdate", 2);
        // Sent along with the row array to the edit screen opened from itemRootViewClick; only
        // this row and qq carry an inputType.
        mobileObject.put("inputType", InputType.TYPE_CLASS_PHONE);
        mobileObject.put("icon_left", R.drawable.icon_mobile);
        currUserInfoJsonArray.add(mobileObject);

        JSONObject wechatObject = new JSONObject();
        wechatObject.put("name", "微信号");
        wechatObject.put("nameKey", "wechat");
        wechatObject.put("isUpdate", 2);
        wechatObject.put("icon_left", R.drawable.icon_wechat);
        currUserInfoJsonArray.add(wechatObject);

        JSONObject qqObject = new JSONObject();
        qqObject.put("name", "QQ");
        qqObject.put("nameKey", "qq");
        qqObject.put("inputType", InputType.TYPE_CLASS_NUMBER);
        qqObject.put("isUpdate", 2);
        qqObject.put("icon_left", R.drawable.icon_qq);
        currUserInfoJsonArray.add(qqObject);

        JSONObject emailObject = new JSONObject();
        emailObject.put("name", "邮箱");
        emailObject.put("nameKey", "email");
        emailObject.put("isUpdate", 2);
        emailObject.put("icon_left", R.drawable.icon_email);
        emailObject.put("regularExpressions", "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        emailObject.put("errorMessage", "邮箱格式不正确");
        currUserInfoJsonArray.add(emailObject);

        JSONObject idCardObject = new JSONObject();
        idCardObject.put("name", "身份证号");
        idCardObject.put("nameKey", "idCard");
        idCardObject.put("isUpdate", 2);
        idCardObject.put("icon_left", R.drawable.icon_id_card);
        currUserInfoJsonArray.add(idCardObject);

        JSONObject nationObject = new JSONObject();
        nationObject.put("name", "民族");
        nationObject.put("nameKey", "nation");
        nationObject.put("isUpdate", 2);
        nationObject.put("icon_left", R.drawable.icon_nation);
        currUserInfoJsonArray.add(nationObject);

        JSONObject educationObject = new JSONObject();
        educationObject.put("name", "最高学历");
        educationObject.put("nameKey", "education");
        educationObject.put("isUpdate", 2);
        educationObject.put("icon_left", R.drawable.icon_education);
        currUserInfoJsonArray.add(educationObject);

        JSONObject specialtyObject = new JSONObject();
        specialtyObject.put("name", "专业");
        specialtyObject.put("nameKey", "specialty");
        specialtyObject.put("isUpdate", 2);
        specialtyObject.put("icon_left", R.drawable.icon_specialty);
        currUserInfoJsonArray.add(specialtyObject);

        JSONObject industryTimeObject = new JSONObject();
        industryTimeObject.put("name", "行业经验");
        // value holds the start date; showValue is the number DateUtils.getAge returns for that
        // date.
        industryTimeObject.put("nameKey", "industryTime");
        industryTimeObject.put("isUpdate", 2);
        industryTimeObject.put("icon_left", R.drawable.icon_industry_time);
        currUserInfoJsonArray.add(industryTimeObject);

        JSONObject industryBrandObject = new JSONObject();
        industryBrandObject.put("name", "从业品牌");
        // Arrives as an array; responseSuccess stores the comma-joined text as both value and
        // showValue.
        industryBrandObject.put("nameKey", "industryBrand");
        industryBrandObject.put("isUpdate", 2);
        industryBrandObject.put("icon_left", R.drawable.icon_industry_brand);
        currUserInfoJsonArray.add(industryBrandObject);

        JSONObject parttimeObject = new JSONObject();
        parttimeObject.put("name", "兼职");
        // Shown as 是/否 from a boolean; the yes/no dialog writes "1" or "0" as the value.
        parttimeObject.put("nameKey", "parttime");
        parttimeObject.put("isUpdate", 2);
        parttimeObject.put("icon_left", R.drawable.icon_parttime);
        currUserInfoJsonArray.add(parttimeObject);

        JSONObject driveLicenseTypeObject = new JSONObject();
        driveLicenseTypeObject.put("name", "驾照类型");
        driveLicenseTypeObject.put("nameKey", "driveLicenseType");
        driveLicenseTypeObject.put("isUpdate", 2);
        driveLicenseTypeObject.put("icon_left", R.drawable.icon_drive_license_type);
        currUserInfoJsonArray.add(driveLicenseTypeObject);

        JSONObject driveLicenseApplicationDateObject = new JSONObject();
        driveLicenseApplicationDateObject.put("name", "驾龄");
        // Like industryTime, value is the date and showValue is the getAge number.
        driveLicenseApplicationDateObject.put("nameKey", "driveLicenseApplicationDate");
        driveLicenseApplicationDateObject.put("isUpdate", 2);
        driveLicenseApplicationDateObject.put("icon_left", R.drawable.icon_drive_license_application_date);

        currUserInfoJsonArray.add(driveLicenseApplicationDateObject);

        JSONObject birthDayConstellationObject = new JSONObject();
        birthDayConstellationObject.put("name", "星座");
        birthDayConstellationObject.put("nameKey", "birthDayConstellation");
        // Must stay second from the end, because selectTimeDatePickerDialogBirthDay finds this row
        // by size - 2.
        birthDayConstellationObject.put("isUpdate", 1);
        birthDayConstellationObject.put("icon_left", R.drawable.icon_constellation);
        currUserInfoJsonArray.add(birthDayConstellationObject);

        JSONObject bloodTypeObject = new JSONObject();
        bloodTypeObject.put("name", "血型");
        bloodTypeObject.put("nameKey", "bloodType");
        bloodTypeObject.put("isUpdate", 2);
        bloodTypeObject.put("icon_left", R.drawable.icon_blood_type);
        currUserInfoJsonArray.add(bloodTypeObject);

        //获得行政大区对应的基础数据
        regionJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(REGION_BASE_DATE_STR);
        //获得经销商对应的基础数据
        dealerJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(DEALER_BASE_DATE_STR);
        //获得职位对应的基础数据
        positionJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(POSITION_BASE_DATE_STR);
        //获得民族对应的基础数据
        nationJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(NATION_BASE_DATE_STR);
        //获得学历对应的基础数据
        educationJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(EDUCATION_BASE_DATE_STR);
        //获得专业对应的基础数据
        professionJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(PROFESSION_BASE_DATE_STR);
        // 获得驾照照对应的基础数据
        drive_photoJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(DRIVE_PHOTO_BASE_DATE_STR);
        //获得血型对应的基础数据
        blood_typeJSONArray = ListViewSelectDialogView.stringArrayToJsonArray(BLOOD_TYPE_BASE_DATE_STR);
        //获得相册选取照片的基础数据
        photoGalleryJsonArray = ListViewSelectDialogView.stringArrayToJsonArray(PHOTO_GALLERY_STR);


    }


    /**
     * 设置 按钮点击事件
     */
    public void setUpClick() {
        getHomeActivity().openSetUpFragment();
    }

    /**
     * 用户信息 请求成功调用的方法
     *
     * @param jsonObject
     */
    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {


        // Stops the swipe spinner first, so it clears even when data.user is missing and the
        // method returns early.
        cancelLoadDataProgressDialog();
        // Kept as the cached user object; uploadAvatarSuccess later writes the new avatar into it.
        currUserInfJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "user");
        if (currUserInfJsonObject == null) {
            return ;
        }
        if (currUserInfoJsonArray == null) {
            return ;
        }

        // Fills each row in place: showValue is the text the list shows, and value is the raw
        // field. Example: a birthDay of 1990-05-01 gives that same text for both, while the age
        // row gets its showValue from getAge and its value from the user's own age field.
        for (int i = 0; i < TypeUtils.getJsonArraySize(currUserInfoJsonArray); i++) {
            JSONObject itemJsonObject = TypeUtils.getJsonObject(currUserInfoJsonArray, i);
            String nameKey = TypeUtils.getJsonString(itemJsonObject, "nameKey");
            // The password is never displayed, so both fields are blanked.
            if ("password".equals(nameKey)) {
                itemJsonObject.put("showValue", "");
                itemJsonObject.put("value", "");

            } else if ("medals".equals(nameKey)) {
                JSONArray medals = TypeUtils.getJsonArray(currUserInfJsonObject, "medals");
                itemJsonObject.put("showValue", "大师勋章");
                itemJsonObject.put("value",medals);

            } else {
                String showValue = getItemJsonObjectValue(itemJsonObject);
                // Besides Java null, also rejects the literal text "null", so an empty field shows
                // blank.
                if (showValue != null && !"null".equals(showValue)) {
                    itemJsonObject.put("showValue", showValue);
                } else {
                    itemJsonObject.put("showValue", "");
                }
                // industryBrand's raw field is an array, so the row's value takes the joined text
                // instead of a plain string read.
                if ("industryBrand".equals(nameKey)) {
                    itemJsonObject.put("value", showValue);
                } else {
                    // The "" default covers keys the user object lacks.
                    String value = TypeUtils.getJsonString(currUserInfJsonObject, nameKey, "");
                    if (value != null && !"null".equals(value)) {
                        itemJsonObject.put("value", value);
                    } else {
                        itemJsonObject.put("value", "");
                    }
                }
            }
        }

        //加载数据
        headMyUserInfoView.loadData(currUserInfJsonObject, bitmapLoader);
        // Values that were just loaded are not pending edits, so a refresh discards any
        // unsubmitted changes, the dirty flag and the submit button.
        isUpdateData=false;
        headRightText.setVisibility(View.GONE);
        // The adapter is null only after onDestroyView has cleared it; otherwise the rows were
        // changed in place and a notify is enough.
        if (myUserInfoDataAdapter == null) {
            myUserInfoDataAdapter=new MyUserInfoDataAdapter(currUserInfoJsonArray,getBaseActivity());
            listView.setAdapter(myUserInfoDataAdapter);
        } else {
            myUserInfoDataAdapter.notifyDataSetChanged();
        }


    }

    @UiThread
    @Override
    public void basicDataSuccess(JSONObject jsonObject) {
        // Replaces the option lists wholesale with the server's lists. dealerJSONArray and
        // photoGalleryJsonArray keep their built-in values. No row is redrawn, because these
        // arrays are only read when a selection dialog opens.
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject, "data");
        positionJSONArray=TypeUtils.getJsonArray(dataJsonObject, "positions");
        nationJSONArray=TypeUtils.getJsonArray(dataJsonObject, "nations");
        professionJSONArray=TypeUtils.getJsonArray(dataJsonObject, "specialties");
        educationJSONArray=TypeUtils.getJsonArray(dataJsonObject, "educations");
        blood_typeJSONArray=TypeUtils.getJsonArray(dataJsonObject, "bloodType");
        drive_photoJSONArray=TypeUtils.getJsonArray(dataJsonObject, "driveLicenses");
        // 获得行政大区
        regionJSONArray=TypeUtils.getJsonArray(dataJsonObject, "regions");

    }

    @UiThread
    @Override
    public void basicDataError(String error) {
        // Only alerts; the swipe spinner is stopped by the user-info callbacks.
        alertMessage(error);
    }


    /**
     * Picks how a row's display text is derived from its nameKey. Gender, parttime and
     * industryBrand are formatted. Age comes from the birthDay field through calculationDay, while
     * industryTime and driveLicenseApplicationDate go through it with their own dates. The
     * constellation also comes from birthDay, and any other key is read as a plain string.
     */
    private String getItemJsonObjectValue(JSONObject itemJsonObject) {
        String nameKey = TypeUtils.getJsonString(itemJsonObject, "nameKey");
        return "gender".equals(nameKey) ? gender(currUserInfJsonObject) :
                "age".equals(nameKey) ? calculationDay(currUserInfJsonObject, "birthDay") :
                        "birthDayConstellation".equals(nameKey) ? birthDayConstellation(currUserInfJsonObject) :
                                "parttime".equals(nameKey) ? parttime(currUserInfJsonObject) :
                                        "industryBrand".equals(nameKey) ? industryBrand(currUserInfJsonObject) :
                                                "industryTime".equals(nameKey) ? calculationDay(currUserInfJsonObject, nameKey) :
                                                        "driveLicenseApplicationDate".equals(nameKey) ? calculationDay(currUserInfJsonObject, nameKey) :
                                                                TypeUtils.getJsonString(currUserInfJsonObject, nameKey);
    }

    /**
     * A missing gender defaults to 1 and shows 男; any value other than 1 shows 女.
     */
    private String gender(JSONObject itemJsonObject) {
        return TypeUtils.getJsonInteger(itemJsonObject, "gender", 1) == 1 ? "男" : "女";
    }

    /**
     * Parses the named field as yyyy-MM-dd and returns the DateUtils.getAge result as text. A
     * missing or malformed date makes the parse throw; the error is logged and "" returned, so the
     * row shows blank.
     */
    private String calculationDay(JSONObject itemJsonObject, String nameKey) {
        String birthDay = TypeUtils.getJsonString(itemJsonObject, nameKey);
        String s;

        try {
            s = String.valueOf(DateUtils.getAge(simpleDateFormat.parse(birthDay)));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            s = "";
        }

        return s;
    }

    /**
     * Same parse-or-blank pattern as calculationDay, with the birthDay field fed to
     * DateUtils.getConstellation.
     */
    private String birthDayConstellation(JSONObject itemJsonObject) {
        String birthDay = TypeUtils.getJsonString(itemJsonObject, "birthDay");
        String constellation;
        try {
            constellation = DateUtils.getConstellation(simpleDateFormat.parse(birthDay));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            constellation = "";
        }

        return constellation;
    }


    //是否兼职
    public String parttime(JSONObject itemJsonObject) {
        // Shows 是 when the boolean is true, 否 otherwise.
        return TypeUtils.getJsonBoolean(itemJsonObject, "parttime") ? "是" : "否";
    }

    /* 获取从业品牌*/
    public String industryBrand(JSONObject itemJsonObject) {
        // Joins the entries with commas and no trailing separator: [X, Y, Z] gives X,Y,Z, and an
        // empty array gives "".
        StringBuffer industryBrandStringBuffer = new StringBuffer();
        JSONArray industryBrandJsonArray = TypeUtils.getJsonArray(itemJsonObject, "industryBrand");
        for (int i = 0; i < TypeUtils.getJsonArraySize(industryBrandJsonArray); i++) {
            industryBrandStringBuffer.append(TypeUtils.getJsonString(industryBrandJsonArray, i));
            if (i < TypeUtils.getJsonArraySize(industryBrandJsonArray) - 1) {
                industryBrandStringBuffer.append(",");
            }
        }

        return industryBrandStringBuffer.toString();
    }


    //用户信息 请求失败调用的方法
    @UiThread
    @Override
    public void responseError(String error) {
        // Clears the spinner before alerting, so the user can swipe to retry.
        cancelLoadDataProgressDialog();
        //提示用户信息
        alertMessage(error);
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        // Stops only the swipe spinner; operation dialogs are closed by
        // cancelOperatingProgressDialog.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 加载数据
     */
    @Override
    public void onRefresh() {
        // Reached both by the swipe gesture and by the delayed runnable in initView.
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {

        // Basic option data is requested on every refresh, alongside the user data.
        basicDataService.getBasicData();
        myUserInfoService.getUserInfo();
    }


    /**
     * 显示列表选择对话框
     *
     * @param title
     * @param runMethod
     * @param dataList
     */
    public void showListSelectAlertDialog(String title, String runMethod, JSONArray dataList) {
        // One dialog instance serves every list; its title, click target and rows are reset on
        // each call.
        if (listSelectDialog == null) {
            listSelectDialog = new ListViewSelectDialog(getContext());
        }
        // Remembered so itemClick can tell the avatar-source list from the field lists.
        selectListRunMethod = runMethod;
        listSelectDialog.show();
        // Must match the rows the dialog shows, because itemClick indexes this array by the
        // clicked position.
        currSelectDataList = dataList;
        ListViewSelectDialogView listViewSelectDialogView = listSelectDialog.getListViewSelectDialogView();
        listViewSelectDialogView.setTitle(title);
        listViewSelectDialogView.setListViewSelectDialogViewItemClick(this);
        listViewSelectDialogView.setDataList(dataList);
    }

    /**
     * 是否兼职对话框
     */
    public void showWhetherDialog() {
        // Created once and reused; its yes and no targets are given as strings matching
        // whetherDialogYesClick and whetherDialogNoClick.
        if (whetherDialog == null) {
            whetherDialog = new WhetherDialog(this);
        }


        whetherDialog.show();
        whetherDialog.setTitleAndContent("请选择", "是否兼职？");
        whetherDialog.setRunMethod("whetherDialogYesClick");
        whetherDialog.setNoClickRunMethod("whetherDialogNoClick");

    }

    /**
     * 是否兼职对话框 选择“是”
     */
    public void whetherDialogYesClick() {
        // Writes into the tapped parttime row: value "1" for yes and "0" for no, each with its 是/否
        // label.
        userInfoItemData.put("showValue", "是");
        userInfoItemData.put("value", "1");
        dataUpdate();
    }


    /**
     * 是否兼职对话框 选择“否”
     */
    public void whetherDialogNoClick() {
        userInfoItemData.put("showValue", "否");
        userInfoItemData.put("value", "0");
        dataUpdate();
    }


    /*女，赋值*/
    public void saxDialogAllClick() {
        // Female is stored as "2" and male as "1"; gender() later shows 男 only for 1.
        userInfoItemData.put("showValue", "女");
        userInfoItemData.put("value", "2");
        dataUpdate();
    }

    /**
     * 男，赋值
     */
    public void saxDialogManClick() {
        userInfoItemData.put("showValue", "男");
        userInfoItemData.put("value", "1");
        dataUpdate();
    }

    /**
     * 出生日期方法
     */
    public void selectTimeDatePickerDialogBirthDay() {
        // Confirm handler named in showSelectTimeDateDialog; it returns at once if the date dialog
        // was never created.
        if (selectTimeDateDialog == null) {
            return;
        }


        final SelectTimeDatePickerDialogView selectTimeDatePickerDialogView = selectTimeDateDialog.getSelectTimeDatePickerDialogView();


        // A picked time later than now is rejected, and the dialog stays open so the user can
        // choose again.
        long time = selectTimeDatePickerDialogView.getCurrTime();


        long currTime = System.currentTimeMillis();
        if (currTime < time) {
            alertMessage("日期不能大于当前日期");
            return;
        }


        selectTimeDateDialog.cancel();

        String value = selectTimeDatePickerDialogView.getCurrDate();
        // Fixed offsets tie this method to initBaseData. birthDay is index 8, so currPosition + 1
        // is 9, the age row. With 28 rows, size - 2 is 26, the constellation row.
        final JSONObject ageJsonObject = TypeUtils.getJsonObject(currUserInfoJsonArray, currPosition + 1);
        final JSONObject birthDayConstellationJsonObject = TypeUtils.getJsonObject(currUserInfoJsonArray, TypeUtils.getJsonArraySize(currUserInfoJsonArray) - 2);

        // The birth date keeps the date text as both value and label.
        userInfoItemData.put("value", value);
        userInfoItemData.put("showValue", value);


        String showValue;
        // Each derived row is updated in its own try, so a failure in one still leaves the other
        // row and the already-written birth date updated.
        try {
            showValue = String.valueOf(DateUtils.getAge(simpleDateFormat.parse(value)));
            ageJsonObject.put("value", showValue);
            ageJsonObject.put("showValue", showValue);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }

        try {
            showValue = DateUtils.getConstellation(simpleDateFormat.parse(value));
            birthDayConstellationJsonObject.put("value", showValue);
            birthDayConstellationJsonObject.put("showValue", showValue);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }


        dataUpdate();
    }

    /**
     * 驾龄方法
     */
    public void selectTimeDatePickerDialogDrivingExperience() {
        // The value stays the picked date and the label becomes the getAge number. If parsing
        // fails, neither is written, but dataUpdate still marks the form as changed.
        if (selectTimeDateDialog == null) {
            return;
        }
        final SelectTimeDatePickerDialogView selectTimeDatePickerDialogView = selectTimeDateDialog.getSelectTimeDatePickerDialogView();


        long time = selectTimeDatePickerDialogView.getCurrTime();
        long currTime = System.currentTimeMillis();
        if (currTime < time) {
            alertMessage("日期不能大于当前日期");
            return;
        }


        selectTimeDateDialog.cancel();

        String value = selectTimeDatePickerDialogView.getCurrDate();
        String showValue;
        try {
            showValue = String.valueOf(DateUtils.getAge(simpleDateFormat.parse(value)));
            userInfoItemData.put("value", value);
            userInfoItemData.put("showValue", showValue);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }
        dataUpdate();

    }



    /**
     * 行业经验方法
     */
    public void selectTimeDatePickerDialogIndustryTime() {
        // Same flow as the driving-experience handler, applied to the industryTime row.
        if (selectTimeDateDialog == null) {
            return;
        }
        final SelectTimeDatePickerDialogView selectTimeDatePickerDialogView = selectTimeDateDialog.getSelectTimeDatePickerDialogView();


        long time = selectTimeDatePickerDialogView.getCurrTime();
        long currTime = System.currentTimeMillis();
        if (currTime < time) {
            alertMessage("日期不能大于当前日期");
            return;
        }

        selectTimeDateDialog.cancel();

        String value = selectTimeDatePickerDialogView.getCurrDate();
        String showValue;
        try {
            showValue = String.valueOf(DateUtils.getAge(simpleDateFormat.parse(value)));
            userInfoItemData.put("value", value);
            userInfoItemData.put("showValue", showValue);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }
        dataUpdate();

    }


    /* 职位 民族 学历 专业 驾照 血型，对话框数据选择 点击 事件*/
    @Override
    public void itemClick(int position) {
        // The avatar-source list sends its index to photoGallerySelect. Any other list writes the
        // chosen entry into the tapped row.
        if ("photoGallerySelect".equals(selectListRunMethod)) {
            photoGallerySelect(position);
        } else {
            // The entry is looked up before the dialog closes. A null entry, or no tapped row,
            // ends the method without a change.
            JSONObject jsonObject = TypeUtils.getJsonObject(currSelectDataList, position);

            LogUtils.println("jsonObject"+jsonObject);
            if (listSelectDialog != null && listSelectDialog.isShowing()) {
                listSelectDialog.cancel();
            }

            if (jsonObject == null || userInfoItemData == null) {
                return;
            }
            // The entry's name becomes both the row's value and its label.
            String value = TypeUtils.getJsonString(jsonObject, "name");
            userInfoItemData.put("showValue", value);
            userInfoItemData.put("value", value);
            dataUpdate();
            LogUtils.println("数据修改"+value);
        }
    }

    @ItemClick(R.id.rootView)
    public void itemRootViewClick(int position) {
        // Subtracts one for the header view added in initView. Tapping the first data row (id)
        // arrives as position 1 and maps to index 0; tapping the header gives -1.
        currPosition = position - 1;
        userInfoItemData = TypeUtils.getJsonObject(currUserInfoJsonArray, currPosition);
        String nameKey = TypeUtils.getJsonString(userInfoItemData, "nameKey");
        if (userInfoItemData == null) return;
        /**    性别*/
        if ("gender".equals(nameKey)) {
            showSelectSaxDialog();

        } else if ("birthDay".equals(nameKey)) {
            /*出生日期*/
            showSelectTimeDateDialog("选择出生日期", "selectTimeDatePickerDialogBirthDay", TypeUtils.getJsonString(userInfoItemData, "value"));

        } else if ("driveLicenseApplicationDate".equals(nameKey)) {
            /*驾龄*/
            showSelectTimeDateDialog("选择驾照申领开始时间", "selectTimeDatePickerDialogDrivingExperience", TypeUtils.getJsonString(userInfoItemData, "value"));

        } else if ("industryTime".equals(nameKey)) {
            /*行业经验*/
            showSelectTimeDateDialog("选择从业开始时间", "selectTimeDatePickerDialogIndustryTime", TypeUtils.getJsonString(userInfoItemData, "value"));

        } else if ("parttime".equals(nameKey)) {
            /*是否兼职*/

            showWhetherDialog();

        } else if ("region".equals(nameKey) ||
                "dealer".equals(nameKey)) {
            /*行政大区，经销商：不可修改*/
        } else if ("position".equals(nameKey)) {
            /*职位*/
            showListSelectAlertDialog("选择职位", "positionSelect", positionJSONArray);
        } else if ("nation".equals(nameKey)) {
            /*民族*/
            showListSelectAlertDialog("选择名族", "nationSelect", nationJSONArray);
        } else if ("education".equals(nameKey)) {
            /*最高学历*/
            showListSelectAlertDialog("最高学历", "educationSelect", educationJSONArray);
        } else if ("specialty".equals(nameKey)) {
            /*专业*/
            showListSelectAlertDialog("选择专业", "specialtySelect", professionJSONArray);

        } else if ("driveLicenseType".equals(nameKey)) {
            /*驾照*/
            showListSelectAlertDialog("选择驾照", "drivePhotoSelect", drive_photoJSONArray);
        } else if ("bloodType".equals(nameKey)) {
            /*血型*/
            showListSelectAlertDialog("选择血型", "bloodTypeSelect", blood_typeJSONArray);
        } else if ("password".equals(nameKey)) {
            // Handled before the generic branch, even though the password row's isUpdate is 2.
            getHomeActivity().openUpdatePasswordFragment();

        } else if (2 == TypeUtils.getJsonInteger(userInfoItemData, "isUpdate", 1)) {


            // Generic editor for the remaining isUpdate 2 rows: name, jobNumber, mobile, wechat,
            // qq, email, idCard and industryBrand. currPosition is passed so onActivityResult can
            // find the row again; a row without isUpdate counts as 1 and is skipped.
            getHomeActivity().openUpdateUserInfoFragment("修改" + TypeUtils.getJsonString(userInfoItemData, "name"), TypeUtils.getJsonString(userInfoItemData, "value"), currPosition, currUserInfoJsonArray);
        }
    }

    /**
     * 请求返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //修改数据返回的结果
        if (requestCode == Constants.UPDATE_USER_INFO_REQUEST_CODE && resultCode == Constants.UPDATE_USER_INFO_RESULT_CODE) {
            // The edit screen returns the row index it was given; -1 is used when the extra is
            // absent.
            int position = data.getIntExtra("position", -1);
            JSONObject itemData = TypeUtils.getJsonObject(currUserInfoJsonArray, position);
            /*判断是否可修改*/
            if (2 == TypeUtils.getJsonInteger(itemData, "isUpdate", 1)) {
                String newValue = data.getStringExtra("newValue");

                itemData.put("value", newValue);
                itemData.put("showValue", newValue);
                // Once onDestroyView has nulled the adapter, the value is still stored, but the
                // form is not marked as changed.
                if (myUserInfoDataAdapter != null) {
                    dataUpdate();
                }
            }


        } else if (requestCode == Constants.STYEM_SHEAR_PHOTO_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Camera result: the snapshot file has been written, so the crop step starts and
            // returns with the submit code.
            cutOutImage();
        } else if (resultCode == Activity.RESULT_OK && requestCode == Constants.STYEM_SUBMIT_PHOTO_GALLERY_REQUEST_CODE) {
            // Crop or gallery result: upload the cropped file from DCIM.
            onCutOutPhotoStyemtActivityResult(requestCode, resultCode, data);
        } else {
            // Every other result, including cancelled picks, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 数据修改后调用的方法
     */
    public void dataUpdate() {

        // Called by the dialog handlers and onActivityResult after they write a row: marks the
        // form as changed, shows the submit button and redraws the rows. The adapter must be
        // non-null here.
        isUpdateData = true;
        headRightText.setVisibility(View.VISIBLE);
        myUserInfoDataAdapter.notifyDataSetChanged();

    }

    /**
     * 上传自定义裁剪照片返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onCutOutPhotoActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 24 is compared as a literal. The photos extra is a list of PhotoModel, and
        // only the first entry's original path is uploaded. A null or empty list returns before
        // any progress dialog appears.
        if (requestCode == 24) {
            @SuppressWarnings("unchecked")
            ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
            if (selected == null || selected.size() < 1) return;
            PhotoModel photoModel = selected.get(0);
            String path = photoModel.getOriginalPath();
            showOperatingProgressDialog("上传中。。。");
            myUserInfoService.uploadAvatar(path);
        }
    }

    /**
     * 上传系统裁剪照片返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onCutOutPhotoStyemtActivityResult(int requestCode, int resultCode, Intent data) {
        // The arguments are not read. The crop step and the gallery pick both ask for output at
        // currAvatarPath in the public DCIM folder, so that fixed file is uploaded.
        File fileTemp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.currAvatarPath));

        showOperatingProgressDialog("上传中。。。");
        myUserInfoService.uploadAvatar(fileTemp.getAbsolutePath());
    }


    /**
     * 提交数据
     */
    @Click(R.id.head_right_text)
    public void updateUserInfoData() {
        // Does nothing unless a change is pending; the whole row array is sent, not only the
        // changed rows.
        if (isUpdateData) {
            showOperatingProgressDialog("修改中");
            updateUserInfoService.updateUserInfo(currUserInfoJsonArray);
        }
    }

    /**
     * 提交数据请求成功后回调的方法
     *
     * @param jsonObject
     */
    @UiThread
    @Override
    public void updateUserInfoSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        // Success requires data.result to be true; otherwise the submit button stays visible so
        // the user can submit again.
        boolean resultBoolean = TypeUtils.getJsonBoolean(TypeUtils.getJsonObject(jsonObject, "data"), "result");

        if (resultBoolean) {
            headRightText.setVisibility(View.GONE);
            alertMessage("修改成功");
        } else {
            alertMessage("修改失败");
        }
    }

    /**
     * 提交数据请求失败后回调的方法
     *
     * @param error
     */
    @UiThread
    @Override
    public void updateUserInfoError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    /**
     * 上传失败后回调的方法
     *
     * @param error
     */
    @UiThread
    @Override
    public void uploadAvatarError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    /**
     * 上传成功后回调的方法
     *
     * @param jsonObject
     */
    @UiThread
    @Override
    public void uploadAvatarSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        // Deletes the temporary cropped file after the upload, then stores the returned avatar in
        // the cached user object and reloads the header.
        File fileTemp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.currAvatarPath));
        FileUtils.deleteFile(fileTemp);
        String avatar = TypeUtils.getJsonString(TypeUtils.getJsonObject(jsonObject, "data"), "avatar");
        currUserInfJsonObject.put("avatar", avatar);
        headMyUserInfoView.loadData(currUserInfJsonObject, bitmapLoader);
        alertMessage("修改成功");

    }


    /**
     * 为女，男对话框做数据设置
     */
    private void showSelectSaxDialog() {
        if (saxDialog == null) {
            saxDialog = new SaxDialog(this);
        }

        // Both targets are set before every show, since the dialog instance is reused.
        saxDialog.setAllRunMethod("saxDialogAllClick");
        saxDialog.setManRunMethod("saxDialogManClick");
        saxDialog.show();
    }

    /**
     * 为时间选择器对话框做数据设置
     */
    private void showSelectTimeDateDialog(String title, String determineRunMethod, String defaultDate) {
        // Created once and reused. The confirm handler name changes per row, which lets one dialog
        // serve birth date, driving experience and industry time.
        if (selectTimeDateDialog == null) {
            selectTimeDateDialog = new SelectTimeDateDialog(this);
        }
        selectTimeDateDialog.show();
        selectTimeDateDialog.setDetermineRunMethod(determineRunMethod);
        SelectTimeDatePickerDialogView selectTimeDatePickerDialogView = selectTimeDateDialog.getSelectTimeDatePickerDialogView();
        // Preselects the row's current value, which for these rows is a yyyy-MM-dd date string.
        selectTimeDatePickerDialogView.setDefaultDate(defaultDate);
        selectTimeDatePickerDialogView.setTitile(title);
    }


    /**
     * 退出当前账号点击事件
     */
    public void signOutClick() {
        // Asks for confirmation and names signOutOperating as the action to run on confirm.
        showConfirmCancelAskDialog("是否退出当前帐号？", "signOutOperating");
    }

    /**
     * 退出当前账信息操作
     */
    public void signOutOperating() {
        showOperatingProgressDialog("退出中...");
        // The progress dialog stays until logoutSuccess or logoutError closes it.
        logoutService.logout();
    }

    /**
     * 登出请求成功
     *
     * @param jsonObject
     */
    @UiThread
    @Override
    public void logoutSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        // The actual sign-out is handed to the hosting activity.
        getBaseActivity().signOutOperating();
    }

    /**
     * 登出请求失败
     *
     * @param error
     */
    @UiThread
    @Override
    public void logoutError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    /*头像处理*/

    /**
     * 头像裁剪，条目选择调用的方法
     */
    @Override
    public void cutOutPhoto() {
        // Reuses the list dialog with the two fixed avatar sources; the "photoGallerySelect" name
        // routes the click to photoGallerySelect.
        showListSelectAlertDialog("选择", "photoGallerySelect", photoGalleryJsonArray);
    }

    /**
     * 裁剪图片
     */
    public void cutOutImage() {
        // Second step of the camera path: crops the snapshot taken in photoGallerySelect to a 1:1
        // square and writes it to currAvatarPath, which onActivityResult then uploads. outputX and
        // outputY are string resources parsed as integers; a non-numeric value throws
        // NumberFormatException.
        File cutOutPhotoSnapFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.cutOutPhotoSnapName));
        // 启动裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置文件
        intent.setDataAndType(Uri.fromFile(cutOutPhotoSnapFile), "image/JPEG");
        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.currAvatarPath))));
        intent.putExtra("crop", "true");
        //设置裁剪框的长宽比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置返回图片尺寸
        intent.putExtra("outputX", Integer.parseInt(getString(R.string.outputX)));
        intent.putExtra("outputY", Integer.parseInt(getString(R.string.outputY)));
        startActivityForResult(intent, Constants.STYEM_SUBMIT_PHOTO_GALLERY_REQUEST_CODE);
    }

    /**
     * 头像来源
     * @param position
     */
    public void photoGallerySelect(int position) {
        // Closes the chooser here, because itemClick routes to this method without closing it.
        if (listSelectDialog != null && listSelectDialog.isShowing()) {
            listSelectDialog.cancel();
        }
        if (position == 0) {
            //拍照
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full photo to the snapshot file, and cutOutImage later reads
            // that same file.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.cutOutPhotoSnapName))));
            startActivityForResult(i, Constants.STYEM_SHEAR_PHOTO_GALLERY_REQUEST_CODE);

        } else if (position == 1) {

              /*                从相册选择*/

            Intent i = new Intent(Intent.ACTION_PICK);
            // The gallery pick carries the same crop extras and output file as cutOutImage, so its
            // result goes straight to upload under the submit code. Positions other than 0 and 1
            // do nothing.
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/JPEG");
            i.putExtra("output", Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.currAvatarPath))));
            i.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            i.putExtra("aspectX", 1);
            i.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            i.putExtra("outputX", Integer.parseInt(getString(R.string.outputX)));
            i.putExtra("outputY", Integer.parseInt(getString(R.string.outputY)));
            startActivityForResult(i, Constants.STYEM_SUBMIT_PHOTO_GALLERY_REQUEST_CODE);
        }
    }

    /**
     * 销毁界面时，释放Adapter并关闭对话框
     */
    @Override
    public void onDestroyView() {
        // Drops the adapter together with the view; responseSuccess rebuilds it if a response
        // arrives later.
        myUserInfoDataAdapter = null;

        // Closes any open dialog before the view goes away; each dialog is created only on first
        // use, so any of them may still be null.
        if (saxDialog != null && saxDialog.isShowing()) {
            saxDialog.cancel();
        }
        if (listSelectDialog != null && listSelectDialog.isShowing()) {
            listSelectDialog.cancel();
        }
        if (selectTimeDateDialog != null && selectTimeDateDialog.isShowing()) {
            selectTimeDateDialog.cancel();
        }
        if (whetherDialog != null && whetherDialog.isShowing()) {
            whetherDialog.cancel();
        }

        super.onDestroyView();
    }



}
