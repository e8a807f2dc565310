/*
 * A Dialog that can also close the screen it belongs to: built with isClose true and an Activity
 * context, a back press finishes that Activity after the normal dialog back handling.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {
    private boolean isClose;

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(Context context, int theme) {
        this(context, theme, false);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor can turn the behaviour on; if the context is not an Activity, no owner
     * is set and a back press just does the default.
     */
    public CustomDialog(Context context, int style, boolean isClose) {
        super(context, style);
        if (isClose) {
            this.isClose = isClose;
            if (isClose) {
                if (context instanceof Activity) {
                    setOwnerActivity((Activity) context);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isClose) {
            Activity ownerActivity = getOwnerActivity();
            if (ownerActivity != null) {
                ownerActivity.finish();
            }
        }
    }
}
