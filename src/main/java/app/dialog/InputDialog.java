/*
 * A prompt for one line of text. setTitleAndHint sets the title and the hint. Confirm sends
 * non-empty text to the OnInputConfirmListener and then closes. Empty input shows the hint as a
 * toast and keeps the dialog open. Cancel closes without calling the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.R;

import app.callback.OnInputConfirmListener;

/*** 输入提示框 ***/
public class InputDialog extends Dialog implements View.OnClickListener {
    OnInputConfirmListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private EditText inputField;

    public InputDialog(Context context, OnInputConfirmListener listener) {
        super(context, R.style.customDialogStyle);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_input_dialog, null);
        confirmButton = (TextView) view.findViewById(R.id.input_confirm_button);
        cancelButton = (TextView) view.findViewById(R.id.input_cancel_button);
        titleView = (TextView) view.findViewById(R.id.input_title_text);
        inputField = (EditText) view.findViewById(R.id.input_field);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        super.setContentView(view);
    }

    /**
     * Returns this so show() can follow. The hint is also used as the toast message for empty
     * input.
     */
    public InputDialog setTitleAndHint(String title, String hint) {
        titleView.setText(title);
        inputField.setHint(hint);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_confirm_button:
                // Only zero-length input is rejected. A single space passes and is sent as it is.
                if (inputField.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), inputField.getHint(), Toast.LENGTH_SHORT).show();
                } else {
                    listener.onConfirm(inputField.getText().toString());
                    cancel();
                }
                break;
            case R.id.input_cancel_button:
                // Unlike ConfirmDialog, cancelling gives the listener no notice.
                cancel();
                break;
        }
    }
}
