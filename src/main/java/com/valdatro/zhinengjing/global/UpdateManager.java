/*
 * Fetches an XML version file with OkHttp and copies four tag values into instance fields, then
 * compares the fetched version code with the installed one on the main thread. The preference
 * values and MyApplication.updateVersionUrl are written before the dialog decision, so they are
 * saved even when no dialog is shown. A dialog is shown only when the server version is higher,
 * and its update button opens the stored URL with ACTION_VIEW. checkUpdate returns at once;
 * parsing runs on an OkHttp thread and the result handling runs later on the main thread.
 */
package com.valdatro.zhinengjing.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import com.valdatro.zhinengjing.retrofit.OkHttpManager;
import com.valdatro.zhinengjing.retrofit.URLs;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.utils.ThreadUtils;
import com.valdatro.zhinengjing.widget.dialog.UpdateVersionDialog;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新检查。版本文件（URLs.GO_UPDATE_VERSION）的格式：
 * <pre>
 * &lt;update&gt;
 *     &lt;versionCode&gt;2&lt;/versionCode&gt;     最新的版本号
 *     &lt;url&gt;http://.../app.apk&lt;/url&gt;      下载地址
 *     &lt;force&gt;false&lt;/force&gt;             是否强制更新
 *     &lt;content&gt;更新内容&lt;/content&gt;
 * &lt;/update&gt;
 * </pre>
 */
public class UpdateManager {

    private Context mContext;
    /**
     * 检查更新的位置，如 "login"
     */
    private String mType;

    /**
     * Filled by parse from the matching tags; a tag missing from the file leaves the field's
     * previous value, which on a new instance is 0, null or false.
     */
    private int mVersionCode;
    private String mUrl;
    private boolean mForce;
    private String mContent;

    public UpdateManager(Context context, String type) {
        mContext = context;
        mType = type;
    }

    /**
     * 读取服务器上的版本文件，保存最新版本号和下载地址；有新版本时弹出更新对话框
     */
    public void checkUpdate() {
        Request request = new Request.Builder().url(URLs.GO_UPDATE_VERSION).build();
        OkHttpManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.getInstance().error("检查更新失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, and string() closes the response, so
                // the early return below does not leave it open.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    LogUtils.getInstance().error("检查更新失败：" + response.code());
                    return;
                }
                try {
                    // A parse or number error, such as versionCode text that Integer.parseInt
                    // rejects, is logged and stops here with no preference or dialog change;
                    // fields set from tags before the failing one keep their new values.
                    parse(body);
                } catch (Exception e) {
                    LogUtils.getInstance().error("版本文件解析失败：" + e.getMessage());
                    return;
                }
                // onResponse runs on an OkHttp worker thread, so the preference writes and the
                // dialog are moved to the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onVersion();
                    }
                });
            }
        });
    }

    private void parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Every event up to END_DOCUMENT is visited and only start tags are handled, so nesting
        // depth does not matter: an element with one of these names anywhere in the file is read,
        // and a later duplicate overwrites an earlier one.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("versionCode".equals(name)) {
                // nextText reads the element's text and leaves the parser on its end tag, so the
                // loop's next() continues after the element.
                mVersionCode = Integer.parseInt(parser.nextText().trim());
            } else if ("url".equals(name)) {
                mUrl = parser.nextText().trim();
            } else if ("force".equals(name)) {
                // parseBoolean yields true only for "true" in any letter case; any other text,
                // such as "1", counts as not forced.
                mForce = Boolean.parseBoolean(parser.nextText().trim());
            } else if ("content".equals(name)) {
                mContent = parser.nextText().trim();
            }
        }
    }

    private void onVersion() {
        // Example: a file code of 5 against an installed code of 4 gives hasNew true; an equal or
        // lower code gives false and no dialog.
        boolean hasNew = mVersionCode > AppConfig.getVersionCode();
        SharedPrefUtils.getInstance().putIntValueCommit("updateVersion", mVersionCode);
        // The forced flag is true only when a newer version exists and force is set, so an earlier
        // true is overwritten with false once the installed version catches up.
        SharedPrefUtils.getInstance().putBooleanValueCommit(Constants.IS_UPDATE_APP, hasNew && mForce);
        MyApplication.updateVersionUrl = mUrl;
        // No dialog is attached to an activity that is already finishing; a context that is not an
        // Activity skips that check.
        if (!hasNew || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        UpdateVersionDialog dialog = new UpdateVersionDialog(mContext);
        dialog.setContent(mContent);
        // 对话框的 cancelable 表示强制更新：隐藏关闭按钮，只响应更新按钮
        dialog.setCancelable(mForce);
        dialog.setOnUpdateVersionDialogListener(new UpdateVersionDialog.OnUpdateVersionDialogListener() {
            @Override
            public void onClick(boolean b) {
                // An empty or missing url leaves the button with no action; the boolean passed by
                // the dialog is not used.
                if (!StringUtils.isEmpty(mUrl)) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                }
            }
        });
        dialog.show();
    }
}
