/*
 * Shows the app's agreement notice with two agree/refuse buttons and passes the user's choice to a
 * ConfirmCallback. All view set-up runs in the constructor, so the dialog is ready to show once it
 * is built. The body text is one fixed SpannableString. Two six-character ranges of it are
 * underlined and made tappable, and a tap opens WebviewActivity on an article page. Each button
 * calls the callback first and then cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valtavex.seller.R;
import com.valtavex.seller.WebviewActivity;

import app.config.AppConfig;
import app.callback.ConfirmCallback;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView agreeButton;
    private TextView refuseButton;
    private TextView agreementText;
    private TextView titleView;
    /**
     * Used by onClick with no null check, so a null listener fails on the first button tap.
     */
    ConfirmCallback listener;

    public AgreementDialog(Context context, ConfirmCallback listener) {
        super(context, R.style.customDialogStyle);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_agreement, null);
        agreeButton = (TextView) view.findViewById(R.id.agree_button);
        refuseButton = (TextView) view.findViewById(R.id.refuse_button);
        agreementText = (TextView) view.findViewById(R.id.agreement_text);
        titleView = (TextView) view.findViewById(R.id.agreement_title_text);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // The span indices below count chars of this exact string, including each tab and newline,
        // so any edit before or inside the two titles shifts them.
        SpannableString agreementContent = new SpannableString("\t\t欢迎使用乐购优选商家端软件，乐购优选商家端是由示例软件开发运营服务集团开发，拥有，运营的购物类应用，App在使用过程中会产生流量费，流量费用请咨询当地运营商；保护用户隐私是乐购优选的一项基本政策；\n" +
                "您可以阅读《用户协议》和《隐私政策》了解详细信息；乐购优选商家端使用过程中会获取如下系统权限：\n" +
                "\t\t判断网络状态、获取电话号码，拨打电话，访问相机或相册\n" +
                "\t\t使用手机震动或提示音、读写存储卡，修改系统设置、获取手机状态\n" +
                "\t\t创建桌面快捷方式权限\n" +
                "\t\t同意并继续使用请确定，确定后乐购优选将连接网络");

        //用户协议
        final int userStart = 106;
        // Both span pairs are char indices into agreementContent, and each end is exclusive. They
        // must be moved whenever the text before or inside the linked titles changes.
        final int userEnd = 112;
        // The first range is 106 to 112, so it covers six chars. The second range, 113 to 119,
        // starts one char later, which leaves a one-char gap between the two links.
        agreementContent.setSpan(new UnderlineSpan(), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each clickable range passes its own article id into the url built by
                // openWebPage.
                openWebPage("6");
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私协议
        final int privateStart = 113;
        final int privateEnd = 119;
        agreementContent.setSpan(new UnderlineSpan(), privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openWebPage("116");
            }
        }, privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Taps on a ClickableSpan only reach onClick once LinkMovementMethod is installed on the
        // TextView. Without the call at 76 the text still shows underlined but does nothing.
        agreementText.setText(agreementContent);
        agreementText.setClickable(true);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        super.setContentView(view);
    }

    /**
     * The url extra is the fixed host, then AppConfig.articlePath, then articleId, with no separator
     * added between them.
     */
    private void openWebPage(String articleId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebviewActivity.class)
                .putExtra("url", "http://www.shop-app.example/" + AppConfig.articlePath + articleId);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_button:
                // The callback runs before cancel(), so it runs while the dialog is still showing.
                // Cancelling also fires any OnCancelListener that was set on the dialog.
                listener.onConfirm();
                cancel();
                break;
            case R.id.refuse_button:
                listener.onCancel();
                cancel();
                break;
        }
    }
}
