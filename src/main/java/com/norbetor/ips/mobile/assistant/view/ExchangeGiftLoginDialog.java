/*
 * Tells the user that exchanging a gift needs a login and offers to close or to open the phone
 * login screen.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.PhoneLoginActivity;

public class ExchangeGiftLoginDialog extends Dialog {

    public ExchangeGiftLoginDialog(final Context context) {
        super(context, R.style.mapshopdialog);

        View view = View.inflate(context, R.layout.v_exchange_gift_no_login,
                null);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Sets the window attributes' width to 80% of the default display width, truncated to
        // whole pixels: a 1080-pixel-wide display gives 864.
        lp.width = (int) (display.getWidth() * 0.8);

        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the login screen starts, so it is no longer
                // showing when the user returns from login.
                dismiss();
                Intent i = new Intent(getContext(), PhoneLoginActivity.class);
                getContext().startActivity(i);
            }
        });
    }
}
