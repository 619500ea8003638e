/*
 * Shows a two-button confirm dialog whose cancel, confirm and title texts can be overridden
 * through public fields before the dialog is first shown. Tapping cancel only closes it, while
 * tapping confirm closes it and then calls the listener's onConfirm. Both taps go through one
 * onClick, which tells the buttons apart by view id.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvevo.jtcamera.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public ConfirmListener listener;
    public String cancelText;
    public String sureText;
    public String title;

    public ConfirmDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.cancel_action) {
            dismiss();
        } else if (vId == R.id.sure_action) {
            dismiss();
            // 通知监听者
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_exist);
        TextView cancelView = findViewById(R.id.cancel_action);
        cancelView.setOnClickListener(this);
        // These fields are read only here in onCreate, so they must be set before the first show;
        // null or empty keeps the layout's own text.
        if (cancelText != null && !cancelText.isEmpty()) {
            cancelView.setText(cancelText);
        }
        TextView sureView = findViewById(R.id.sure_action);
        sureView.setOnClickListener(this);
        if (sureText != null && !sureText.isEmpty()) {
            sureView.setText(sureText);
        }
        TextView titleView = findViewById(R.id.title_view);
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
    }
}
