/*
 * Shows a contact dialog with a fixed address in its text view and one button that closes the
 * dialog and then calls the listener's onConfirm.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvevo.jtcamera.R;

public class EmailDialog extends Dialog implements View.OnClickListener {

    public ConfirmListener listener;

    public EmailDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only login_action is registered with this handler; with a null listener the tap just
        // closes the dialog.
        if (vId == R.id.login_action) {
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
        setContentView(R.layout.dialog_email);
        findViewById(R.id.login_action).setOnClickListener(this);
        TextView urlText = findViewById(R.id.url_text);
        urlText.setText("support@app.example");
    }
}
