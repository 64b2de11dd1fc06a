/*
 * Settings screen: shows the app version and cache size, opens article and contact pages in
 * WebviewActivity, clears caches and starts an update download. onCreateView asks AppInfoHelper to
 * check for updates and registers with EventBus. A VersionEvent delivered to hasNewUpdate marks
 * the version text and sets hasNewVersion. The update row's click reads that flag to choose
 * between downloading and a toast. onDestroy removes the registration.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.R;
import com.valtavex.seller.WebviewActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.UpdateHelper;
import app.util.CacheUtils;
import app.util.ParamEncoder;
import app.util.AppInfoHelper;
import app.util.VersionEvent;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView aboutTitle;
    private LinearLayout articleLayout;
    /**
     * Relative path ending in article_id=; the about-us click appends the id.
     */
    private String articlePath = "mobile/index.php?r=article/index/articledetail&article_id=";
    private LinearLayout clearCacheLayout;
    private LinearLayout contactLayout;
    private TextView versionText;
    private TextView cacheSizeText;
    private LinearLayout updateLayout;
    private TextView supportText;
    private TextView agreementText;
    /**
     * Stays false until a VersionEvent arrives; only onClick reads it.
     */
    private boolean hasNewVersion = false;//是否有版本更新

    /**
     * Must run after initViews, which assigns these views. The fragment itself handles all six
     * clicks.
     */
    private void bindListeners() {
        updateLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        supportText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }


    /**
     * Requires rootView to be inflated. The version name and cache size are read here, and the
     * size is refreshed again after clearing.
     */
    private void initViews() {
        cacheSizeText = (TextView) rootView.findViewById(R.id.cache_size_text);
        aboutTitle = (TextView) rootView.findViewById(R.id.about_title);

        articleLayout = (LinearLayout) rootView.findViewById(R.id.article_layout);
        versionText = (TextView) rootView.findViewById(R.id.version_text);
        contactLayout = (LinearLayout) rootView.findViewById(R.id.contact_layout);

        updateLayout = (LinearLayout) rootView.findViewById(R.id.update_layout);
        clearCacheLayout = (LinearLayout) rootView.findViewById(R.id.clear_cache_layout);

        supportText = (TextView) rootView.findViewById(R.id.support_text);
        agreementText = (TextView) rootView.findViewById(R.id.agreement_text);

        aboutTitle.setText("关于我们");
        versionText.setText(AppInfoHelper.getVersionName(getContext()));
        //刷新并显示缓存大小
        refreshCacheSize();
    }

    /**
     * The id is appended to AppConfig.articlePath; support uses "6" and agreement "116". The
     * activity is started through getContext, so the fragment must be attached.
     */
    private void openWebPage(String articleId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebviewActivity.class);
        intent.putExtra("url", "https://www.shop.example/" + AppConfig.articlePath + articleId);
        getContext().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
            initViews();
            //绑定监听器
            bindListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            //把rootView从父布局里移除
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, including when the cached view is reused.
        AppInfoHelper.checkForUpdate(getContext());
        // Guarded so repeated onCreateView calls register this fragment only once; onDestroy removes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. versionText is bound
     * before registration in onCreateView, so it is set whenever an event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasNewUpdate(VersionEvent event) {

        versionText.setText("有新版本");
        versionText.setTextColor(Color.parseColor("#fd2626"));
        hasNewVersion = true;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            // Uses the fragment's own articlePath, while openWebPage builds its URL from
            // AppConfig.articlePath.
            case R.id.article_layout:
                //文章id=5
                intent.putExtra("url", "https://www.shop.example/" + articlePath + "5");
                intent.setClass(getContext(), WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_layout:
                intent.putExtra("url", "https://www.shop.example//mobile/index.php?r=site/index/lxuser");
                intent.setClass(getContext(), WebviewActivity.class);
                startActivity(intent);
                break;
            //清理缓存
            case R.id.clear_cache_layout:
                // Clears the internal cache, the external cache and the databases in that order.
                // An exception at any step skips the remaining steps and the size refresh, and
                // shows a failure toast.
                try {
                    CacheUtils.clearInternalCache(getActivity());

                    CacheUtils.clearExternalCache(getActivity());
                    CacheUtils.clearDatabases(getActivity());
                    refreshCacheSize();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "清理失败", Toast.LENGTH_SHORT).show();
                }
                break;
            //检查更新
            case R.id.update_layout:
                if (hasNewVersion) {
                    try {
                        // Encoded the same way as API calls, then URL-encoded into a query string,
                        // because it travels in the download URL rather than in a form body.
                        String params = ParamEncoder.encode("type=androidupdata2&client=seller");
                        String url = AppConfig.apiUrl + "?params=" + URLEncoder.encode(params, "utf-8");

                        UpdateHelper.downloadUpdate(getContext(), url);
                    } catch (UnsupportedEncodingException e) {
                        CrashReport.postCatchedException(e);
                    }

                } else {
                    Toast.makeText(getContext(), "当前已经是最新版本了!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.support_text:
                openWebPage("6");
                break;
            case R.id.agreement_text:
                openWebPage("116");
                break;
        }


    }

    /**
     * 获取缓存大小
     */
    private void refreshCacheSize() {
        // Any exception, including a null getActivity while detached, is swallowed and the
        // previous text stays.
        try {

            cacheSizeText.setText(CacheUtils.getFormattedSize(getActivity().getCacheDir()));
        } catch (Exception e) {
        }
    }

}
