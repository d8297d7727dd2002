/*
 * Shared compile-time constants: the server root URL, integer request and result codes for
 * activity exchanges, an action string for closing activities, and fully qualified activity class
 * names. Because they are static final primitives and strings, classes that use them get the
 * values inlined at compile time, so a change here needs every user recompiled. Request codes
 * currently in use are 20, 22, 24, 26, 27 and 28, and result codes are 23, 25 and 200; a new code
 * must not reuse a value where one activity has to tell two of them apart.
 */
package com.melreren.vocationaltraining.utils;

/**
 * 常量
 * */
public class Constants {
	
	/**
	 * 服务器根地址
	 * */
	public static final String ROOTURL = "http://api.training-app.example";
	
	/**
	 * 处理结果返回码
	 * */
	public static final int REQUEST_CODE = 20;
	
	/**
	 * 处理结果返回码
	 * */
	public static final int RESULT_OK_REFRESH_DATA = 200;
	
	/**
	 * 处理结果退出activity
	 * */
	public static final String EXIT_ACTIVITYS_ACTION = "exit_activity_action";
	
	/**
	 * Activity类名
	 * */
	public static final String LOGIN_CLASS_NAME = "com.melreren.vocationaltraining.activity.LoginActivity_";
	/**
	 * Each class name is kept as a plain string, and the trailing underscore is part of the name.
	 * Nothing checks these strings against real classes when compiling, so renaming or moving an
	 * activity needs the matching string changed by hand. Otherwise any lookup by that name fails
	 * at run time.
	 */
	public static final String HOME_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.HomeActivity_";
	public static final String PASS_THROUGH_MODE_MENU_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.PassThroughModeMenuActivity_";
	public static final String ONLINE_EXAM_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.OnlineExamActivity_";
	public static final String LECTURE_QUIZ_DETECTION_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.LectureQuizDetectionActivity_";
	public static final String NEWS_LIST_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.NewsListActivity_";
	public static final String NEWSDETAILACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.NewsDetailActivity_";
	public static final String HUNDRED_QUESTIONS_ENCYCLOPEDIA_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.HundredQuestionsEncyclopediaActivity_";
	public static final String MAINTENANCE_ENCYCLOPEDIA_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.MaintenanceEncyclopediaActivity_";
	public static final String PO_WO_DICTIONARY_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.PoWoDictionaryActivity_";
	public static final String HOME_ANSWER_TASK_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_";
	public static final String HOME_SIGN_TASK_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.HomeSignTaskActivity_";
	public static final String LEARN_RECORDING_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.LearnRecordingActivity_";
	public static final String IMAGE_LIST_COURSEWARE_DETAIL_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_";
	public static final String VIDEO_COURSEWARE_DETAIL_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.VideoCoursewareDetailActivity_";
	public static final String COURSE_CATALOG_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.CourseCatalogActivity_";
	public static final String BIG_PICTURE_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.BigPictureActivity_";
	public static final String MY_COLLECT_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.MyCollectActivity_";
	public static final String UPDATE_DATA_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.UpdateDataActivity_";
	public static final String CHECKPOINTS_TRIP_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.CheckpointsTripActivity_";
	public static final String COMPETING_PRODUCTS_PK_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.CompetingProductsPKActivity_";
	public static final String MASTERS_TOUR_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.MastersTourActivity_";
	public static final String MASTER_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.MasterActivity_";
	/**
	 * The last entry in the list of activity names; new entries follow the same package prefix and
	 * underscore suffix.
	 */
	public static final String TRAINING_BULLETIN_ACTIVITY_CLASS_NAME = "com.melreren.vocationaltraining.activity.TrainingBulletinActivity_";
	
	/**
	 * 在线考试交互
	 * */
	public static final int ONLINE_EXAM_RESULT_CODE = 25;
	/**
	 * Request code 26 sits beside the online exam result code 25 above; the two values have to
	 * stay different from each other.
	 */
	public static final int ONLINE_EXAM_CARRY_OUT_AN_ASSIGNMENT_REQUEST_CODE = 26;
	
	/**
	 * 反馈图片
	 * */
	public static final int SELECT_IMAGE_REQUEST_CODE = 24;
	
	/**
	 * 修改个人信息
	 * */
	public static final int UPDATE_USER_INFO_REQUEST_CODE = 22;
	/**
	 * Result code 23 answers request code 22 on the line above. The extra space before the equals
	 * sign has no effect.
	 */
	public static final int UPDATE_USER_INFO_RESULT_CODE  = 23;
	
	/**
	 * 系统选择图片
	 * */
	public static final int STYEM_SUBMIT_PHOTO_GALLERY_REQUEST_CODE = 27;
	/**
	 * 27 and 28 follow on from 26 and do not overlap the other codes in this class.
	 */
	public static final int STYEM_SHEAR_PHOTO_GALLERY_REQUEST_CODE  = 28;
}
