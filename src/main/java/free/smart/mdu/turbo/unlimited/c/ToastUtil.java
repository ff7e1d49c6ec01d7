/*
 * A lazily created singleton that keeps one Toast. The first call creates it with the context and
 * duration passed at that time. Later calls only replace its text and show it again, so quick
 * successive messages update that single toast.
 */
package free.smart.mdu.turbo.unlimited.c;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtil {
    private Toast toast;
    private static ToastUtil instance;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }

        return instance;
    }

    public void showToast(final Context context, final String msg) {
        showToastInternal(context, msg, Toast.LENGTH_SHORT);
    }

    public void showToastRes(final Context context, @StringRes final int res) {
        showToast(context, context.getString(res));
    }

    private void showToastInternal(Context context, String msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }
}
