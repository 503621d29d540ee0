package com.quavavo.pztranslate.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavavo.pztranslate.ui.activity.BrowserActivity;
import com.quavavo.pztranslate.ui.activity.BuyVipActivity;
import com.quavavo.pztranslate.ui.activity.DictListActivity;
import com.quavavo.pztranslate.ui.activity.HomeActivity;
import com.quavavo.pztranslate.ui.activity.ScreenTransActivity;
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity;

import unnamed.LogUtils;
import unnamed.LoginLauncher;
import unnamed.ToastUtil;
import unnamed.ShareHelper;

/**
 * 协议解析：
 *    http(s)://...    打开内部浏览器
 *    url://...        打开内部浏览器（地址经 ConfigManager 处理）
 *    browser://...    打开外部浏览器
 *    app://<host>?... 跳转应用内页面或分享
 */

public class SchemeManager {

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_APP = "app";

    public static final String APP_NAME = "app";

    public static final String HOST_SHARE = "share"; //跳转分享

    public static final String HOST_MEMBER = "member"; //跳转会员页

    public static final String HOST_HOME = "home"; //跳转主页

    public static final String HOST_LOGIN = "login"; //触发登录

    public static final String HOST_CAMERA = "camera"; //跳转拍照页

    public static final String HOST_SCREEN = "screen"; //跳转实时翻译

    public static final String HOST_WORD_NOTE = "wordNote"; //跳转本地词库

    public SchemeManager(){}

    /**
     * Created lazily by getInstance; the public no-arg constructor still lets callers make
     * separate instances.
     */
    public static SchemeManager instance = null;

    public final String tag = "SchemeManager";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SchemeManager getInstance() {
        if(instance == null){
            instance = new SchemeManager();
        }
        return instance;
    }

    public Intent parseIntent(Context context, String schemeUrl, boolean newTask){
        LogUtils.debug(tag,schemeUrl);
        if(context == null || TextUtils.isEmpty(schemeUrl)){
            return null;
        }
        if (schemeUrl.contains("\\\\")) {
            schemeUrl = schemeUrl.replace("\\\\","//");
        }
        if(schemeUrl.startsWith(SCHEME_HTTP)
                ||schemeUrl.startsWith(SCHEME_HTTPS)){
            //打开内部浏览器
            return buildBrowserIntent(context,schemeUrl,newTask);
        }else if(schemeUrl.startsWith("url://")){
            //打开内部浏览器
            return buildUrlIntent(context,schemeUrl,newTask);
        }else if(schemeUrl.startsWith("browser://")){
            //打开外部浏览器
            return buildViewIntent(context,schemeUrl,newTask);
        } else {
            Uri uri = Uri.parse(schemeUrl);
            // String.equals is case-sensitive, so only a lowercase app scheme is accepted. Any
            // other scheme returns null without a toast.
            if(!SCHEME_APP.equals(uri.getScheme())){
                return null;
            }
            String appHost = uri.getHost();
            // Sharing runs at once and yields no intent, so openUrl returns false for a share even
            // though it acted.
            if(HOST_SHARE.equals(appHost)) {
                handleShare(context,uri,newTask);
                return null;
            } else if(HOST_MEMBER.equals(appHost)){
                //获取会员界面
                return buildMemberIntent(context,newTask);
            } else if(HOST_HOME.equals(appHost)){
                //获取主界面
                return buildHomeIntent(context,newTask,uri);
            }else if(HOST_LOGIN.equals(appHost)){
                //触发登录
                return buildLoginIntent(context,newTask);
            }else if(HOST_CAMERA.equals(appHost)){
                //获取拍照界面
                return buildCameraIntent(context,newTask,uri);
            }else if(HOST_SCREEN.equals(appHost)){
                //获取实时翻译界面
                return buildScreenIntent(context,newTask);
            } else if(HOST_WORD_NOTE.equals(appHost)){
                //获取本地词库界面
                return buildWordNoteIntent(context,newTask);
            }
            ToastUtil.show("未知协议");
            return null;
        }

    }

    /**
     * Logged-in users get a BuyVipActivity intent. Otherwise the login flow is started here and
     * null is returned, so the caller starts nothing more.
     */
    public final Intent buildMemberIntent(Context context, boolean newTask) {
        if(AccountManager.Companion.getInstance().isLoggedIn()){
            Intent processIntent = new Intent(context,BuyVipActivity.class);
            if(newTask){
                processIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return processIntent;
        }else {
            LoginLauncher.startLogin(context,newTask);
        }
        return null;
    }

    public final Intent buildCameraIntent(Context context, boolean newTask, Uri uri) {
        // A tab of "2" matches the digits-only pattern and is stored as the Integer extra "index"
        // = 2. A tab of "-1" or "2a", or no tab at all, adds no extra.
        String index = uri.getQueryParameter("tab");
        Intent processIntent = new Intent(context,TakePhotoActivity.class);
        // Without a numeric tab the camera opens on its default page.
        if (index != null && index.matches("\\d+")) {
            processIntent.putExtra("index",Integer.valueOf(index));
        }
        if(newTask){
            processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }


    public final Intent buildHomeIntent(Context context, boolean newTask, Uri uri) {
        // When the caller is already a HomeActivity, no intent is made, so openUrl returns false
        // and the current screen stays.
        if(context instanceof HomeActivity){
            return null;
        }
        String page = uri.getQueryParameter("page");
        Intent processIntent = new Intent(context,HomeActivity.class);
        //page 参数已读取，但尚未用于选择页面
        TextUtils.isEmpty(page);
        TextUtils.equals(page,"chat");
        if(newTask){
            processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    /**
     * Builds a plain ScreenTransActivity intent; the URI's query is not read.
     */
    public final Intent buildScreenIntent(Context context, boolean newTask) {
        Intent processIntent = new Intent(context,ScreenTransActivity.class);
        if(newTask){
            processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    /**
     * Builds a plain DictListActivity intent; the URI's query is not read.
     */
    public final Intent buildWordNoteIntent(Context context, boolean newTask) {
        Intent processIntent = new Intent(context,DictListActivity.class);
        if(newTask){
            processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    /**
     * Never yields an intent: it starts the login flow only when nobody is logged in, does nothing
     * otherwise, and returns null in both cases.
     */
    public final Intent buildLoginIntent(Context context, boolean newTask) {
        if(!AccountManager.Companion.getInstance().isLoggedIn()){
            LoginLauncher.startLogin(context,newTask);
        }
        return null;
    }

    public boolean handleUrl(Context context, String schemeUrl){
        return openUrl(context, schemeUrl,false);
    }

    /**
     * The intent is started on the same context given to parseIntent. True means this call started
     * an activity; false covers both rejected input and branches that acted on their own.
     */
    public boolean openUrl(Context context, String schemeUrl, boolean isNew){
       Intent intent = parseIntent(context, schemeUrl,isNew);
       if(intent != null){
           context.startActivity(intent);
           return true;
       }
       return false;
    }


    /**
     * The whole scheme string, prefix included, becomes the "url" extra. setFlags replaces any
     * existing flags, which on a new intent has the same effect as addFlags.
     */
    public final Intent buildBrowserIntent(Context context, String schemeUrl, boolean newTask) {

        Intent processIntent = new Intent(context, BrowserActivity.class);

        processIntent.putExtra("url",schemeUrl);

        if(newTask){
            processIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return processIntent;
    }

    public final Intent buildUrlIntent(Context context, String schemeUrl, boolean newTask) {
        Intent processIntent = new Intent(context,BrowserActivity.class);
        schemeUrl = schemeUrl.replace("url://","");

        processIntent.putExtra("url", ConfigManager.Companion.getInstance().buildUrl(schemeUrl));

        if(newTask){
            processIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    public final Intent buildViewIntent(Context context, String schemeUrl, boolean newTask) {
        schemeUrl = schemeUrl.replace("browser://","");
        Uri processUri = Uri.parse(schemeUrl);
        Intent processIntent = new Intent(Intent.ACTION_VIEW,processUri);
        if(newTask){
            processIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    /**
     * General form of the build methods: an explicit intent for clazz, with the optional new-task
     * flag.
     */
    public final Intent buildIntent(Context context, boolean newTask, Class<?> clazz) {
        Intent processIntent = new Intent(context,clazz);
        if(newTask){
            processIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return processIntent;
    }

    /**
     * A type of image shares image_url alone. A type of web_page reads four more parameters: for
     * wx_friend or wx_moments it uses a ShareHelper instance, and any other platform goes through
     * the static shareWebPage with the context. Any other type, or a missing one, does nothing.
     */
    public final void handleShare(Context context, Uri uri, boolean newTask) {
        String platform = uri.getQueryParameter("platform");
        String type = uri.getQueryParameter("type");
        if(TextUtils.equals(type,"image")){
            String imageUrl = uri.getQueryParameter("image_url");
            ShareHelper.shareImage(platform,imageUrl);
        }else if(TextUtils.equals(type,"web_page")){
            String imageUrl = uri.getQueryParameter("image_url");
            String shareUrl = uri.getQueryParameter("share_url");
            String title = uri.getQueryParameter("title");
            String description = uri.getQueryParameter("description");
            if(TextUtils.equals("wx_friend",platform)
                    || TextUtils.equals("wx_moments",platform)){
                new ShareHelper().share(platform,shareUrl,title,description,imageUrl);
            }else{
                ShareHelper.shareWebPage(context, platform, shareUrl, title, description, imageUrl);
            }
        }
    }

}
