/*
 * Drives the training app under Robolectric through its quick search tab, news and bulletin lists,
 * lookup lists, an opened push and a home banner. Each check lands on a view's text, a started
 * intent or the URL a shadowed WebView last loaded, and is then compared with what the server
 * returns for that URL. The later tests call the HTTP server directly to check apply and cancel
 * error codes, paging by an id cursor, and the ranking page. Every test builds a fresh AppDriver
 * before it does anything else. Screen tests go through home() first, because it seeds the sign-in
 * preference and logs in. Static helpers reach into adapters and private listener fields by
 * reflection, so scrolls and pulls can be simulated without touch events.
 */
package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.CompetingProductsPKActivity_;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HundredQuestionsEncyclopediaActivity_;
import com.melreren.vocationaltraining.activity.MaintenanceEncyclopediaActivity_;
import com.melreren.vocationaltraining.activity.NewsDetailActivity_;
import com.melreren.vocationaltraining.activity.NewsListActivity_;
import com.melreren.vocationaltraining.activity.PoWoDictionaryActivity_;
import com.melreren.vocationaltraining.activity.TrainingBulletinActivity_;
import com.melreren.vocationaltraining.fragment.HomeFragment;
import com.melreren.vocationaltraining.fragment.ItemHomeNewsImageFragment;
import com.melreren.vocationaltraining.fragment.NewsMenuFragment;
import com.melreren.vocationaltraining.fragment.QuickSearchMenuFragment;
import com.melreren.vocationaltraining.fragment.html5.Html5Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class LookupTest {

    /**
     * News list endpoint, queried with cat and offset; bulletin() uses cat=1 for bulletins, and
     * the paging test uses cat=0 for plain articles.
     */
    static final String NEWS = "http://api.training.example/news/list";
    /**
     * Prefix for the bulletin actions; "apply" or "cancel" is appended and posted with a form such
     * as id=22.
     */
    static final String TRAINING = "http://api.training.example/training/";

    // ---- jobs through the app's screens ----

    /** Job 1: the quick search tab opens the four lookup screens and the news menu. */
    @Test
    public void quickSearchTabOpensLookupScreensAndNewsMenu() throws Exception {
        AppDriver app = new AppDriver();
        HomeActivity home = home(app);
        // Each footer click is followed by settle(200), so posted UI work runs before the current
        // fragment is inspected.
        app.current.findViewById(R.id.footerQuickSearchText).performClick();
        app.settle(200);
        assertTrue(home.getCurrFragment() instanceof QuickSearchMenuFragment);
        // Each pair is a tile label and the generated activity class its click must start;
        // nextStarted() takes one started intent per click, so the order of the rows matters.
        Object[][] tiles = {{"百问百答", HundredQuestionsEncyclopediaActivity_.class}, {"维保百科", MaintenanceEncyclopediaActivity_.class},
                {"汽车词典", PoWoDictionaryActivity_.class}, {"精品PK", CompetingProductsPKActivity_.class}};
        for (Object[] tile : tiles) {
            app.byText((String) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), app.nextStarted().getComponent().getClassName());
        }
        // Unlike the four lookup tiles, this one swaps a fragment inside home instead of starting
        // an activity, so the fragment and its head title are checked.
        app.byText("新闻资讯").performClick();
        app.settle(200);
        assertTrue(home.getCurrFragment() instanceof NewsMenuFragment);
        assertEquals("新闻", ((TextView) home.getCurrFragment().getView().findViewById(R.id.headTitleText)).getText().toString());
    }

    /** Jobs 2 and 5: news menu, the paged list with pull to refresh, a row opens its article. */
    @Test
    public void newsListPagesRefreshesAndOpensArticle() throws Exception {
        AppDriver app = new AppDriver();
        newsMenu(app);
        app.byText("三十六计").performClick();
        // follow() yields the activity the click started, and it is checked by class.
        Activity list = app.follow();
        assertEquals(NewsListActivity_.class, list.getClass());
        assertEquals("三十六计", text(list.getWindow().getDecorView(), R.id.headTitleText));
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // waitRows polls for an exact count, so the first page must hold exactly 10 rows.
        waitRows(app, listView, 10);
        assertEquals("年度培训计划发布", text(row(listView, 0), R.id.newsTitleText));
        // Reaching the end triggers load-more: 10 + 4 = 14 rows, the same 4-row second page the
        // paging test sees at offset=5.
        scrollToEnd(listView);
        waitRows(app, listView, 14);
        assertEquals("春季服务月活动全面启动", text(row(listView, 13), R.id.newsTitleText));
        // A refresh must reset the list to the first page, so the count drops back to exactly 10
        // rather than staying at 14.
        pullToRefresh(list);
        waitRows(app, listView, 10);

        // Rows are newest first from id 14, so position 1 is id 13, which is why the article URL
        // ends in 13.html.
        row(listView, 1).findViewById(R.id.newsContentWrapRelative).performClick();
        Activity article = app.follow();
        assertEquals(NewsDetailActivity_.class, article.getClass());
        String url = loadedUrl(article);
        assertEquals("http://news-portal.example/pages/news/13.html", url);
        // The same URL fetched from the server must be the page whose title matches that article.
        assertTrue(page(url).contains("<title>庖丁解车：制动系统</title>"));
    }

    /** Job 3: bulletins show applicants and the user's state; apply and cancel change the record. */
    @Test
    public void bulletinApplyAndCancelFromTheList() throws Exception {
        AppDriver app = new AppDriver();
        newsMenu(app);
        app.byText("培训公告").performClick();
        Activity list = app.follow();
        assertEquals(TrainingBulletinActivity_.class, list.getClass());
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Five bulletins: with ids 25 down to 21, position 1 is 24, position 2 is 23 and position
        // 3 is 22.
        waitRows(app, listView, 5);
        // newest first: 25, 24 (both users applied), 23, 22, 21
        assertEquals("取消报名", text(row(listView, 1), R.id.trainingBulletinSignUp));
        assertEquals("2", text(row(listView, 1), R.id.haveSignedText));
        assertEquals("服务顾问岗位认证培训", text(row(listView, 3), R.id.newsTitleText));
        assertEquals("报名", text(row(listView, 3), R.id.trainingBulletinSignUp));
        assertEquals("0", text(row(listView, 3), R.id.haveSignedText));

        // Applying flips the button label at once; the applicant count is only checked after a
        // pull-to-refresh reloads the rows.
        row(listView, 3).findViewById(R.id.trainingBulletinSignUp).performClick();
        // row() builds a fresh view from the adapter on every poll, so the condition sees adapter
        // data changes rather than a stale view.
        app.waitUntil("applied", () -> "取消报名".equals(text(row(listView, 3), R.id.trainingBulletinSignUp)));
        pullToRefresh(list);
        app.waitUntil("one applicant", () -> "1".equals(text(row(listView, 3), R.id.haveSignedText)));

        // A second click on the same row, now labelled "取消报名", cancels the application and brings
        // the count back to 0.
        row(listView, 3).findViewById(R.id.trainingBulletinSignUp).performClick();
        app.waitUntil("cancelled", () -> "报名".equals(text(row(listView, 3), R.id.trainingBulletinSignUp)));
        pullToRefresh(list);
        app.waitUntil("no applicant", () -> "0".equals(text(row(listView, 3), R.id.haveSignedText)));

        // the full one (quota 1, taken by lisi) refuses with the server's message
        row(listView, 2).findViewById(R.id.trainingBulletinSignUp).performClick();
        // Bulletin 23 is full; the refusal shows only as a toast, and the row keeps its "报名"
        // label.
        app.waitUntil("refusal", () -> "报名人数已满".equals(AppDriver.latestToast()));
        assertEquals("报名", text(row(listView, 2), R.id.trainingBulletinSignUp));
    }

    /** Jobs 4 and 5: the encyclopedia, dictionary, hundred questions and PK lists; rows open articles. */
    @Test
    public void lookupListsLoadAndRowsOpenArticles() throws Exception {
        AppDriver app = new AppDriver();
        home(app);
        app.current.findViewById(R.id.footerQuickSearchText).performClick();
        app.settle(200);
        // The quick-search screen is kept so that each round below can reset app.current to it,
        // since the previous round followed into an article.
        Activity home = app.current;

        app.byText("维保百科").performClick();
        Activity maintenance = app.follow();
        ListView listView = (ListView) maintenance.findViewById(R.id.listView);
        // The maintenance list gets 10 rows, then 12 after load-more; the twelfth row is at index
        // 11.
        waitRows(app, listView, 10);
        assertEquals("机油更换周期", text(row(listView, 0), R.id.newsContentText));
        scrollToEnd(listView);
        waitRows(app, listView, 12);
        assertEquals("四轮定位", text(row(listView, 11), R.id.newsContentText));

        // Each row holds: tile label, clickable view id in a row, title view id, expected title of
        // row 1, and expected article URL; the item layouts differ between screens, so the ids
        // differ too.
        Object[][] screens = {
                {"汽车词典", R.id.newsContentWrapRelative, R.id.itemPoWoDictionaryTitleText, "ESP 车身电子稳定系统", "http://www.training-app.example/pages/dictionary/2.html"},
                {"百问百答", R.id.itemRootView, R.id.titleTextView, "新车需要磨合吗？", "http://www.training-app.example/pages/baike/2.html"},
                {"精品PK", R.id.itemCompetingProductsClick, R.id.itemPoWoDictionaryTitleText, "七座SUV 2.0T VS  同级竞品B 2.0T", "http://www.training-app.example/pages/pk/2.html"}};
        for (Object[] screen : screens) {
            app.current = home;
            app.byText((String) screen[0]).performClick();
            Activity lookup = app.follow();
            ListView rows = (ListView) lookup.findViewById(R.id.listView);
            // Only position 1 is used, so more than one row is enough.
            app.waitUntil(screen[0] + " rows", () -> count(rows) > 1);
            View item = row(rows, 1);
            assertEquals(screen[3], text(item, (Integer) screen[2]));
            item.findViewById((Integer) screen[1]).performClick();
            Activity article = app.follow();
            assertEquals(screen[4], loadedUrl(article));
            // The article URL must also be served with status 200.
            assertEquals(200, status((String) screen[4]));
        }
    }

    /** Job 6: an opened notification whose extra JSON holds url opens that article. */
    @Test
    public void openedPushOpensItsArticle() throws Exception {
        AppDriver app = new AppDriver();
        String url = "http://news-portal.example/pages/news/22.html";
        // The opened-notification broadcast carries extra JSON with a single url field; the app's
        // reaction is read back as the next activity ShadowApplication recorded as started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}"));
        app.settle(100);
        Intent started = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getNextStartedActivity();
        assertNotNull(started);
        // The captured intent is opened as an activity, so the URL its WebView loads can be
        // checked.
        Activity article = app.open(started);
        assertEquals(NewsDetailActivity_.class, article.getClass());
        assertEquals(url, loadedUrl(article));
        assertTrue(page(url).contains("服务顾问岗位认证培训"));
    }

    /** Job 7: a home banner opens its page with its title; back walks the page history first. */
    @Test
    public void bannerPageLoadsAndBackWalksHistory() throws Exception {
        AppDriver app = new AppDriver();
        HomeActivity home = home(app);
        HomeFragment homeFragment = home.getHomeFragment();
        // Banner fragments may not exist yet, or may lack a view, so banner() is polled until
        // position 1 has both.
        app.waitUntil("banners", () -> banner(homeFragment, 1) != null && banner(homeFragment, 1).getView() != null);
        banner(homeFragment, 1).getView().findViewById(R.id.itemHomeNewImage).performClick();
        app.settle(200);
        assertTrue(home.getCurrFragment() instanceof Html5Fragment);
        View page = home.getCurrFragment().getView();
        assertEquals("庖丁解车", text(page, R.id.headTitleText));
        WebView webView = (WebView) page.findViewById(R.id.html5WebView);
        String list = "http://news-portal.example/html/newslist2.php";
        assertEquals(list, ((ShadowWebView) Shadow.extract(webView)).getLastLoadedUrl());
        String html = page(list);
        assertTrue(html.contains("<a href=\"/pages/news/13.html\">庖丁解车：制动系统</a>"));
        // The banner's list page holds the braking article but no "三十六计" entry.
        assertFalse(html.contains("三十六计"));

        // the stand-in keeps no history of its own: the page loaded, then a link followed in it
        ShadowWebView shadow = Shadow.extract(webView);
        // After these two pushes the current entry is the article, so one step back must land on
        // the list URL.
        shadow.pushEntryToHistory(list);
        shadow.pushEntryToHistory("http://news-portal.example/pages/news/13.html");
        // one back in the head, the title centred; back: the list again, still on the page screen; back once more leaves it
        View title = page.findViewById(R.id.headTitleText);
        // Widths are zero before layout, which would make the centring check below pass or fail
        // meaninglessly.
        app.waitUntil("the head laid out", () -> title.getWidth() > 0);
        // Centred means the title's midpoint equals half the parent's width; both sides use
        // integer division.
        assertEquals(((View) title.getParent()).getWidth() / 2, title.getLeft() + title.getWidth() / 2);
        // The head's back view steps the WebView history first, so the screen stays an
        // Html5Fragment.
        page.findViewWithTag("backClick").performClick();
        app.settle(200);
        assertEquals(list, webView.getUrl());
        assertTrue(home.getCurrFragment() instanceof Html5Fragment);
        // With the history spent, the activity's back leaves the page screen for HomeFragment.
        home.onBackPressed();
        app.settle(200);
        assertTrue(home.getCurrFragment() instanceof HomeFragment);

        // the ranking, as a view tagged postRankingClick on home reaches it: the same page screen, the user's page
        home.reflexRunFragmentClick("postRankingClick");
        app.settle(200);
        page = home.getCurrFragment().getView();
        assertEquals("经验排名", text(page, R.id.headTitleText));
        String ranking = ((ShadowWebView) Shadow.extract(page.findViewById(R.id.html5WebView))).getLastLoadedUrl();
        // The ranking page is loaded for the logged-in user, whose id here is 1.
        assertEquals("http://ranking.example/html/ranklist.php?userid=1", ranking);
        assertTrue(page(ranking).contains("<tr class=\"me\"><td>2</td><td>张三</td>"));
    }

    // ---- rules of the server ----

    @Test
    public void applyAndCancelRules() throws Exception {
        // Even the pure HTTP tests construct an AppDriver before any request.
        new AppDriver();
        String zhangsan = login("zhangsan", "123456");
        String lisi = login("lisi", "654321");
        assertEquals(0, post(TRAINING + "apply", zhangsan, "id=22").getInt("error_code"));
        // A repeated apply by the same user is refused with 4002, while lisi can still apply to
        // 22.
        assertEquals(4002, post(TRAINING + "apply", zhangsan, "id=22").getInt("error_code"));
        assertEquals(0, post(TRAINING + "apply", lisi, "id=22").getInt("error_code"));
        JSONObject row = bulletin(zhangsan, 22);
        assertEquals(2, row.getInt("applicants"));
        assertTrue(row.getBoolean("applied"));
        // zhangsan cancelling bulletin 25 gets 4004; lisi cancelling his own application to 22
        // succeeds.
        assertEquals(4004, post(TRAINING + "cancel", zhangsan, "id=25").getInt("error_code"));
        assertEquals(0, post(TRAINING + "cancel", lisi, "id=22").getInt("error_code"));
        row = bulletin(zhangsan, 22);
        assertEquals(1, row.getInt("applicants"));
        // The "applied" field is per user: after lisi cancels, his view of 22 reads false while
        // zhangsan's count is 1.
        assertFalse(bulletin(lisi, 22).getBoolean("applied"));
        // full, not a bulletin, no token
        assertEquals(4003, post(TRAINING + "apply", zhangsan, "id=23").getInt("error_code"));
        assertEquals(4001, post(TRAINING + "apply", zhangsan, "id=5").getInt("error_code"));
        // status() reads only the HTTP code, here 401 for a POST without a token.
        assertEquals(401, status(TRAINING + "apply?id=22", null, "POST"));
    }

    @Test
    public void listsPageByTheIdCursor() throws Exception {
        new AppDriver();
        String token = login("zhangsan", "123456");
        JSONArray first = get(NEWS + "?cat=0&offset=0", token).getJSONObject("data").getJSONArray("newses");
        assertEquals(10, first.size());
        assertEquals(14, first.getJSONObject(0).getInt("id"));
        // Plain news rows carry no "applied" field; bulletin rows do.
        assertFalse(first.getJSONObject(0).has("applied"));
        JSONArray second = get(NEWS + "?cat=0&offset=5", token).getJSONObject("data").getJSONArray("newses");
        assertEquals(4, second.size());
        assertEquals(1, second.getJSONObject(3).getInt("id"));
        assertEquals(0, get(NEWS + "?cat=0&offset=1", token).getJSONObject("data").getJSONArray("newses").size());
        // The dictionary reply puts its array directly under "data", unlike the news reply with
        // its "newses" array; offset=10 gives two rows starting at id 11.
        JSONArray dictionary = get("http://api.training-app.example/others/dictionary/list?offset=10", token).getJSONArray("data");
        assertEquals(2, dictionary.size());
        assertEquals(11, dictionary.getJSONObject(0).getInt("id"));
        // The PK list also refuses a GET without a token, with 401.
        assertEquals(401, status("http://api.training-app.example/others/pk/list?offset=0", null, "GET"));
    }

    @Test
    public void rankingPageOrdersByExperienceAndMarksTheUser() throws Exception {
        new AppDriver();
        String html = page("http://ranking.example/html/ranklist.php?userid=1");
        int lisi = html.indexOf("李四");
        int zhangsan = html.indexOf("张三");
        // lisi must appear before zhangsan, and indexOf > 0 also proves the name was found at all.
        assertTrue(lisi > 0 && lisi < zhangsan);
        // zhangsan's row is marked "me" but not at rank 1.
        assertFalse(html.contains("class=\"me\"><td>1"));
        assertTrue(page("http://www.training-app.example/help/help.html").contains("<title>帮助信息</title>"));
        assertEquals(404, status("http://news-portal.example/pages/news/99.html"));
    }

    // ---- helpers ----

    /** Logs in through the login screen (today's sign-in prompt already seen) and lands on home. */
    static HomeActivity home(AppDriver app) throws Exception {
        // Writing today's date as lastSignDate, and committing it synchronously before launch,
        // keeps the daily sign-in prompt from opening. The yyyyMMdd form matches the one
        // PointsTest.day produces.
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE).edit()
                .putString("lastSignDate", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        app.launch();
        // The first activity after launch is the login screen; submitting its form starts home.
        Activity login = app.follow();
        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText("123456");
        login.findViewById(R.id.loginSubmitButton).performClick();
        Activity home = app.follow();
        assertEquals(HomeActivity_.class, home.getClass());
        app.settle(200);
        return (HomeActivity) home;
    }

    static void newsMenu(AppDriver app) throws Exception {
        // Leaves app.current on home, showing NewsMenuFragment; callers then click a category
        // label.
        home(app);
        app.current.findViewById(R.id.footerQuickSearchText).performClick();
        app.settle(200);
        app.byText("新闻资讯").performClick();
        app.settle(200);
    }

    static ItemHomeNewsImageFragment banner(HomeFragment homeFragment, int position) {
        // Scans home's child fragments for the banner at that pager position. It returns null
        // until that fragment exists, which is why callers poll it.
        for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ItemHomeNewsImageFragment && ((ItemHomeNewsImageFragment) fragment).getPosition() == position) {
                return (ItemHomeNewsImageFragment) fragment;
            }
        }
        return null;
    }

    /** Rows the list's own adapter holds (without the load-more footer). */
    static int count(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A load-more footer wraps the list's adapter; without unwrapping, the count would include
        // the footer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list without an adapter yet counts as 0, so polling before the first load yields false
        // instead of throwing.
        return adapter == null ? 0 : adapter.getCount();
    }

    static void waitRows(AppDriver app, ListView listView, int rows) throws Exception {
        app.waitUntil(rows + " rows", () -> count(listView) == rows);
    }

    /** The row view the list's adapter builds for a position. */
    static View row(ListView listView, int position) {
        // Builds a new row view with no convertView rather than reading an on-screen child. It
        // requires the list's adapter to be a HeaderViewListAdapter, which holds while the footer
        // is attached.
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getView(position, null, listView);
    }

    static String text(View view, int id) {
        // Throws if the id is missing from the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A touch scroll that reaches the end of the list, as the list reports it to its scroll listener. */
    static void scrollToEnd(ListView listView) {
        // Reads ListView's private listener field.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(listView, "mOnScrollListener");
        int total = listView.getAdapter().getCount();
        // onScroll comes first, reporting the first visible row as 0 and every row as visible, so
        // the listener already holds an end-reaching position when the touch-scroll state change
        // arrives.
        listener.onScroll(listView, 0, total, total);
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    /** A pull on the list, as the refresh layout reports it to its listener. */
    static void pullToRefresh(Activity list) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    static String loadedUrl(Activity article) {
        // The URL the article's shadowed WebView last loaded, or null if it loaded nothing.
        return ((ShadowWebView) Shadow.extract(article.findViewById(R.id.html5WebView))).getLastLoadedUrl();
    }

    static JSONObject bulletin(String token, int id) throws Exception {
        // Only the first bulletin page is searched, so the method returns null for an id beyond
        // it; each row's "applied" reflects the token's user.
        JSONArray rows = get(NEWS + "?cat=1&offset=0", token).getJSONObject("data").getJSONArray("newses");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static String login(String name, String password) throws Exception {
        // The server-side login returns a token for the given user.
        return AppDriver.login(name, password);
    }

    static JSONObject get(String url, String token) throws Exception {
        return AppDriver.http("GET", url, token, null);
    }

    static JSONObject post(String url, String token, String form) throws Exception {
        return AppDriver.http("POST", url, token, form);
    }

    static String page(String url) throws Exception {
        // The raw body of an unauthenticated GET, used for HTML pages rather than JSON.
        return AppDriver.request("GET", url, null, null).body;
    }

    static int status(String url) throws Exception {
        // Defaults to a GET without a token.
        return status(url, null, "GET");
    }

    static int status(String url, String token, String method) throws Exception {
        return AppDriver.request(method, url, token, null).status;
    }
}
