/*
 * Shows the shop's share header. On the first build it sends a sharelogo request, and
 * shopInfoHandler fills the name, a circular logo and the QR image. The handler also stores
 * logoUrl, shopUrl and streetDesc, which the share button passes to SharePopup. Tapping the QR
 * image repeats the request until a what 1 reply makes it unclickable. A what 4 reply shows its
 * message and opens mobile login.
 */
package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.LoginByMobileActivity;
import com.valtavex.seller.R;
import com.squareup.picasso.Picasso;

import java.util.Map;

import app.config.AppConfig;
import app.base.SharePopup;
import app.util.CircleTransform;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

/**
 * 主页
 */
public class ShopHeaderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls, so the request runs only on the first build.
     */
    private View rootView;
    private ImageView shareButton, shopQrView, logoView;
    private TextView shopNameView;
    private LinearLayout rootLayout;

    /**
     * These start empty. A share made before a reply arrives passes an empty description and URL,
     * and a logo address that is only the fixed host.
     */
    private String streetDesc = "", logoUrl = "", shopUrl = "";

    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        shopQrView.setOnClickListener(this);
    }

    private void findViews() {
        rootLayout = rootView.findViewById(R.id.site_rally_root);
        shareButton = rootView.findViewById(R.id.share_btn);
        shopNameView = rootView.findViewById(R.id.shop_name);
        shopQrView = rootView.findViewById(R.id.group_share_tdc);
        logoView = rootView.findViewById(R.id.user_icon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.shoper_home, container, false);
            findViews();
            bindClickListeners();
            requestShareLogo();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The popup is built at tap time, so it uses the name and values from the latest reply.
        switch (v.getId()) {
            case R.id.share_btn:
                if (getContext() != null) {
                    // The logo address joins the fixed host with the raw logo_thumb path, not with
                    // the ImageUrlHelper form used for display.
                    SharePopup popup = new SharePopup(getContext(), shopNameView.getText().toString(),
                            streetDesc, shopUrl,
                            "http://www.seller-site.example/" + logoUrl);
                    popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.group_share_tdc:
                // This works as a retry: it runs until a what 1 reply disables the tap.
                requestShareLogo();
                break;
        }
    }

    private void requestShareLogo() {
        String params = "type=sharelogo&token=" + AppConfig.token;
        sendRequest(params, shopInfoHandler);
    }

    Handler shopInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Disabled on every what 1 reply, before any field is read.
                    shopQrView.setClickable(false);

                    Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
                    if (map.containsKey("shop_name")) {
                        shopNameView.setText(map.get("shop_name").toString());
                    }

                    if (map.containsKey("logo_thumb")) {
                        logoUrl = map.get("logo_thumb").toString();
                        Picasso.get()
                                .load(ImageUrlHelper.getFullUrl(map.get("logo_thumb").toString()))
                                .fit()
                                .centerCrop()
                                .transform(new CircleTransform())
                                .placeholder(R.drawable.default_header_icon)
                                .into(logoView);
                    }

                    // "0" builds the shop page link and "1" the service shop page link, both from
                    // ru_id. Any other value leaves shopUrl unchanged.
                    if (map.containsKey("seller_type")) {
                        if (map.get("seller_type").equals("0")) {
                            shopUrl = "http://www.seller-site.example/mobile/index.php?r=store/index/shop_info&id=" + map.get("ru_id").toString() + "&from=weixin";
                        } else if (map.get("seller_type").equals("1")) {
                            shopUrl = "http://www.seller-site.example/mobile/index.php?r=store/index/serviceshop_info&id=" + map.get("ru_id").toString() + "&from=weixin";
                        }
                    }

                    if (map.containsKey("street_desc")) {
                        streetDesc = map.get("street_desc").toString();
                    }

                    if (map.containsKey("shopcode")) {
                        Picasso.get()
                                .load(ImageUrlHelper.getFullUrl(map.get("shopcode").toString()))
                                .fit()
                                .centerCrop()
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.empty_photo)
                                .into(shopQrView);
                    }
                    break;
                case 2:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // what 4 shows the message and then opens LoginByMobileActivity, without finishing
                // the current activity.
                case 4:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setClass(getContext(), LoginByMobileActivity.class);
                    startActivity(i);
                    break;
            }
        }
    };
}
