/*
 * Shows the dialog_loading layout. setCancelable(false) stops the back key from dismissing it, so
 * the caller has to dismiss it in code.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valtavex.seller.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.customDialogStyle);
        initView();
        setCancelable(false);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        super.setContentView(view);
    }
}
