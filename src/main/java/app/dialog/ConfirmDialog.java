/*
 * A generic two-button confirmation dialog. Its constructor inflates app_dialog and routes both
 * buttons to onClick, which reports the choice to the ConfirmCallback and then cancels. The title
 * and message are written after construction into views that initView looked up.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valtavex.seller.R;

import app.callback.ConfirmCallback;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;
    private TextView titleView;
    ConfirmCallback listener;

    public ConfirmDialog(Context context, ConfirmCallback listener) {
        super(context, R.style.customDialogStyle);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_dialog, null);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        messageView = (TextView) view.findViewById(R.id.message_text);
        titleView = (TextView) view.findViewById(R.id.title_text);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        super.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                listener.onConfirm();
                // Both buttons cancel the dialog only after the callback has returned.
                cancel();
                break;
            case R.id.cancel_button:
                listener.onCancel();
                cancel();
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument picks this version, which fills
     * the layout's own title view rather than the window title. It returns this so calls can be
     * chained.
     */
    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Returns void, so it has to come last in a chain such as setTitle(t) followed by
     * setMessage(m).
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
