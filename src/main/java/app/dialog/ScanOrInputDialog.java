/*
 * Offers a choice between scanning and typing a code. The choice reaches the
 * OnInputConfirmListener as the fixed string "scanQrcode" or "inputCode". The dialog does not
 * dismiss itself after a choice, so the caller decides when to close it, and every further tap
 * reports the choice again.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavex.seller.R;

import app.callback.OnInputConfirmListener;

public class ScanOrInputDialog extends Dialog implements View.OnClickListener {
    OnInputConfirmListener listener;
    private LinearLayout scanLayout;
    private LinearLayout inputLayout;

    public ScanOrInputDialog(Context context, OnInputConfirmListener listener) {
        super(context, R.style.customDialogStyle);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.biz_check_way, null);
        scanLayout = (LinearLayout) view.findViewById(R.id.layout_scan);
        inputLayout = (LinearLayout) view.findViewById(R.id.layout_input);
        scanLayout.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        super.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_scan:
                // The text parameter here carries a mode name, not user input, so the receiver has
                // to compare it with these exact strings.
                listener.onConfirm("scanQrcode");
                break;
            case R.id.layout_input:
                listener.onConfirm("inputCode");
                break;
        }
    }
}
