/*
 * Wraps the home-page service with a local cache so the screen can show the last response at once
 * and then refresh it. loadHomeData first replays the stored response to the view when the token
 * stored with it matches the view's current token, and then requests fresh data from the wrapped
 * service. Because init registers this object as the wrapped service's view, every network result
 * comes back through here: successes are written to the cache before being forwarded, and errors
 * go straight to the view. init must run before loadHomeData, since it sets the view and the
 * cache.
 */
package com.melreren.vocationaltraining.service.impl.cache;

import android.content.Context;

import com.melreren.vocationaltraining.iview.IHomeView;
import com.melreren.vocationaltraining.service.HomeService;
import com.melreren.vocationaltraining.service.impl.HomeServiceImpl;
import com.melreren.vocationaltraining.utils.ACache;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HomeCacheServiceImpl implements HomeService, IHomeView {
    @RootContext
    Context context;
    @Bean(HomeServiceImpl.class)
    HomeService homeService;
    ACache aCache;
    IHomeView iHomeView;

    @Override
    public void init(IHomeView iHomeView) {
        this.iHomeView = iHomeView;
        aCache = ACache.get(context);
        homeService.init(this);
    }

    @Override
    public void loadHomeData() {
        try {
            if (null != iHomeView) {
                String homeDataCache = aCache.getAsString("homeDataCache");
                String homeCurrToken = aCache.getAsString("homeCurrToken");

                // Show cached data only if it belongs to the current token
                if (null != homeCurrToken && homeCurrToken.equals(iHomeView.getToken())) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(homeDataCache);
                    iHomeView.loadHomeDataSuccess(jsonObject);
                }
            }
        } catch (Exception e){
            // Read or parse failures are only logged, so the network request below still runs.
            ErrorUtils.outErrorLog(e);
        }

        // This runs whether or not the cached copy was shown, so the view may get
        // loadHomeDataSuccess twice: first from the cache, then from the network.
        homeService.loadHomeData();
    }

    @Override
    public void loadHomeDataSuccess(JSONObject jsonObject) {
        if (null != iHomeView) {
            if (null != aCache) {
                aCache.put("homeDataCache", jsonObject.toString());
                // The token is stored with the data so that loadHomeData can later reject data
                // cached under another token.
                aCache.put("homeCurrToken", iHomeView.getToken());

                JSONObject userJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "user");
                // An empty string is passed as the fallback avatar value, for when the user object
                // or its avatar field is absent.
                aCache.put("userAvatar", TypeUtils.getJsonString(userJsonObject, "avatar", ""));
            }

            iHomeView.loadHomeDataSuccess(jsonObject);
        }

    }

    @Override
    public void loadHomeDataError(String msg) {
        if (null != iHomeView) {
            iHomeView.loadHomeDataError(msg);
        }
    }

    @Override
    public String getToken() {
        return (null == iHomeView ? "" : iHomeView.getToken());
    }

    @Override
    public boolean isResponseResult() {
        return (null == iHomeView ? false : iHomeView.isResponseResult());
    }

    @Override
    public void tokenFail() {
        // Unlike the other callbacks, this has no null check, so it throws NullPointerException if
        // called before init.
        iHomeView.tokenFail();
    }
}
