/*
 * Splash screen that shows the last saved start image, refreshes the image list from the startup
 * service and then moves on to the home or login screen. initView shows the image file saved on an
 * earlier run, restores the image list from the JSON DB cache and then asks the service for fresh
 * data. The service replies through responseSuccess or responseError. On success, a changed list
 * is written back to the cache, the entry whose time window covers now is picked, and its image is
 * downloaded into the same local file. After either reply, remain waits one second on a background
 * thread and enterHome chooses the next screen by login state. The fields imageUrl,
 * imagesJsonArray and localImageFile are shared between the cache path and the reply path.
 */
package com.melreren.vocationaltraining;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.db.JSONDBCacheDao;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.StartupService;
import com.melreren.vocationaltraining.service.impl.StartupServiceImpl;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.ImageUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import java.io.File;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@Fullscreen
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements ITokenBaseView {

    @ViewById
    ImageView mainImageView;

    @Bean(StartupServiceImpl.class)
    StartupService startupService;

    JSONDBCacheDao jsondbCacheDao;
    JSONArray imagesJsonArray;
    String imageUrl;
    File localImageFile;
    BitmapLoader bitmapLoader;

    @AfterViews
    public void initView() {
        // resumePush restarts push delivery in case it was stopped earlier, so a fresh launch
        // always ends with push running.
        JPushInterface.init(getApplicationContext());
        JPushInterface.resumePush(getApplicationContext());
        // The service gets this activity, which carries the ITokenBaseView reply callbacks, before
        // loadData issues the request.
        startupService.init(this);
        jsondbCacheDao = new JSONDBCacheDao(this);
        // getResourcesCachePath returns "" when external storage is not mounted, so the path then
        // starts at the string resource alone. This must be set before loadLocalImage and before
        // loadData can reach updateImage.
        localImageFile = new File(getResourcesCachePath() + getString(R.string.cacheRootDriStr), "main_image");
        // This loader is used only as the fallback when decoding the local file runs out of
        // memory.
        bitmapLoader = new BitmapLoader(Glide.with(this), android.R.color.black);
        // Shows the image saved on a previous run at once, before any cache or network work.
        loadLocalImage();
        loadData();
    }

    public void loadData() {
        try {
            // The "main_image_cache" entry holds, under "content", the image array string that
            // responseSuccess saves.
            JSONObject jsonObjectData = jsondbCacheDao.getJSONDBCache("main_image_cache");
            if (jsonObjectData != null) {
                String content = TypeUtils.getJsonString(jsonObjectData, "content");
                if (content != null && !"".equals(content)) {
                    imagesJsonArray = JsonUtils.getJsonArray(content);
                    updateData();
                }
            }
        } catch (Exception e) {
            // A broken cache entry is only logged, so the network request below still runs.
            ErrorUtils.outErrorLog(e);
        }
        // The request is sent even when the cache already gave a list, and navigation waits for
        // its reply.
        startupService.getStartupData();
    }

    /**
     * This empty override replaces BaseActivity.onReceive, so the exit broadcast does not finish
     * the splash screen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @UiThread
    public void enterHome() {
        Intent intent = new Intent();
        if (isLogin()) {
            // The class names end in an underscore, the AndroidAnnotations naming for the
            // generated subclasses.
            intent.setClassName(this, "com.melreren.vocationaltraining.activity.HomeActivity_");
        } else {
            intent.setClassName(this, "com.melreren.vocationaltraining.activity.LoginActivity_");
        }
        startActivity(intent);
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    @Background
    public void remain() {
        try {
            // The sleep keeps the splash on screen for at least one second after the reply. If the
            // sleep throws, the exception is logged and enterHome is never called.
            Thread.sleep(1000);
            enterHome();
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        JSONArray imagesJsonArray = TypeUtils.getJsonArray(TypeUtils.getJsonObject(jsonObject, "data"), "images");
        if (imagesJsonArray != null) {
            try {
                // The cache is rewritten only when the list is new or differs from the one already
                // loaded. An equal list still goes through updateData.
                if (this.imagesJsonArray == null || !imagesJsonArray.equals(this.imagesJsonArray)) {
                    this.imagesJsonArray = imagesJsonArray;
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("modules_name", "main_image_cache");
                    jsonObjectData.put("content", imagesJsonArray.toString());
                    jsonObjectData.put("additional_content", "");
                    jsonObjectData.put("status", "0");
                    jsondbCacheDao.saveJSONDBCache(jsonObjectData);
                }
                // This runs even for an unchanged list, because updateImage itself skips a URL it
                // has already handled.
                updateData();
            } catch (Exception e) {
                ErrorUtils.outErrorLog(e);
            }
        }
        // Navigation follows every reply, with or without an image list.
        remain();
    }

    @Override
    @UiThread
    public void responseError(String error) {
        // The error is shown as a toast, and navigation still follows.
        alertMessage(error);
        remain();
    }

    /**
     * With one entry, that entry is used whatever its times. With more, the first entry whose
     * [startTime, endTime) contains the current epoch second wins. For example, at now=1000 an
     * entry 900–1000 is skipped because the end is exclusive, and an entry 950–1100 is chosen. If
     * none match, null reaches updateImage, which falls back to entry 0. An empty list does
     * nothing.
     */
    public void updateData() {
        if (imagesJsonArray != null) {
            if (TypeUtils.getJsonArraySize(imagesJsonArray) == 1) {
                updateImage(null);
            } else if (TypeUtils.getJsonArraySize(imagesJsonArray) > 1) {
                JSONObject currJsonObject = null;
                long currTime = System.currentTimeMillis() / 1000;
                for (int i = 0; i < TypeUtils.getJsonArraySize(imagesJsonArray); i++) {
                    currJsonObject = TypeUtils.getJsonObject(imagesJsonArray, i);
                    long startTime = TypeUtils.getJsonLong(currJsonObject, "startTime");
                    long endTime = TypeUtils.getJsonLong(currJsonObject, "endTime");
                    if (currTime >= startTime && currTime < endTime) {
                        break;
                    }
                    // Resetting here means a loop that finds no match leaves null rather than the
                    // last entry.
                    currJsonObject = null;
                }
                updateImage(currJsonObject);
            }
        }
    }

    /**
     * A null argument means the first entry. The URL is skipped when it equals the field, meaning
     * it was already handled in this run, or the "lastImageUrl" preference, meaning its file is
     * already saved. The field is updated even in the second case, so a repeat call for that URL
     * stops early.
     */
    private void updateImage(JSONObject currJsonObject) {
        if (imagesJsonArray != null && TypeUtils.getJsonArraySize(imagesJsonArray) >= 1) {
            String imageUrl = TypeUtils.getJsonString(currJsonObject == null ? TypeUtils.getJsonObject(imagesJsonArray, 0) : currJsonObject, "url");
            if (imageUrl != null && !imageUrl.equals(this.imageUrl)) {
                this.imageUrl = imageUrl;
                String lastImageUrl = getSharedPreferences().getString("lastImageUrl", "");
                if (lastImageUrl == null || !lastImageUrl.equals(imageUrl)) {
                    updateImage();
                }
            }
        }
    }

    /**
     * Glide fetches the URL as a bitmap and writes it over localImageFile. "lastImageUrl" is
     * recorded only after saveBitmap reports success, so a failed save is tried again on the next
     * launch. The callback reads the imageUrl field when it fires, not the value it had when the
     * request began.
     */
    private void updateImage() {
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    try {
                        if (ImageUtils.saveBitmap(bitmap, localImageFile)) {
                            SharedPreferences sharedPreferences = getSharedPreferences();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("lastImageUrl", imageUrl);
                            editor.commit();
                            // Shows the new file right away, unless the activity is already
                            // finishing.
                            loadLocalImage();
                        }
                    } catch (Exception e) {
                        ErrorUtils.outErrorLog(e);
                    }
                }
            });
        }
    }


    @UiThread
    public void loadLocalImage() {
        // isResponseResult is false once the activity is finishing, which stops the image being
        // set on a closing screen.
        if (isResponseResult() && localImageFile != null && localImageFile.exists()) {
            try {
                mainImageView.setImageBitmap(BitmapFactory.decodeFile(localImageFile.getAbsolutePath()));
            } catch (OutOfMemoryError e) {
                bitmapLoader.displayImage("file://" + localImageFile.getAbsolutePath(), mainImageView);
            }
        }
    }
}
