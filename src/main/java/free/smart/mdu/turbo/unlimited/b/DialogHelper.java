/*
 * Builds the connection-failure dialog and a notice the user cannot cancel. showFailedDialog picks
 * the message and buttons by failure type and may add a promotion button from the remote promotion
 * config. Each button's listener forwards to the DialogCallback and logs a
 * "stat_3_2_0_vpn_timeout" event. The context must be an Activity, because it is cast to one
 * before showing.
 */
package free.smart.mdu.turbo.unlimited.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import co.allconnected.lib.ad.util.PromotionUtils;
import co.allconnected.lib.stat.StatAgent;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.c.AppUtils;

import org.json.JSONObject;

public class DialogHelper {
    /**
     * failedType selects the layout. Type 1 gives retry only, and type 2 adds the promotion to
     * retry. Type 3 uses a different message with change plus the promotion on the positive slot.
     * Any other value gives change, feedback and the promotion. The promotion appears only when
     * the config holds a non-empty btn_action.
     */
    public static void showFailedDialog(final Context context, final int failedType, final DialogCallback callback) {
        JSONObject ad = PromotionUtils.getPromotionConfig(context);
        String promotionLabel = "";
        // A null or empty config leaves the label empty, and an empty label suppresses every
        // promotion button below.
        if (ad != null && ad.length() > 0) {
            promotionLabel = ad.optString("btn_action");
        }

        // One dialog is built up front. A later setButton on the same slot would replace the
        // earlier button, but no branch here uses a slot twice.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(R.string.failed_dialog_title);
        if (failedType == 1) {
            dialog.setMessage(context.getString(R.string.failed_dialog_message0));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.failed_dialog_retry),
                    retryClickListener(context, callback, failedType)
            );
        } else if (failedType == 2) {
            dialog.setMessage(context.getString(R.string.failed_dialog_message0));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.failed_dialog_retry),
                    retryClickListener(context, callback, failedType)
            );
            if (ad != null && !TextUtils.isEmpty(promotionLabel)) {
                String appUrl = ad.optString("app_url");
                String appPackageName = ad.optString("app_pkg_name");
                boolean useTrackingUrl = ad.optBoolean("use_track_url");
                // The label is the config's btn_action with " (AD)" appended, so "Install" becomes
                // "Install (AD)".
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, promotionLabel + " (AD)",
                        promotionClickListener(context, callback, useTrackingUrl, appUrl, appPackageName)
                );
            }
        } else if (failedType == 3) {
            dialog.setMessage(context.getString(R.string.failed_dialog_message1));
            // Type 3 puts change on the negative slot, which leaves the positive slot free for the
            // promotion.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.failed_dialog_change),
                    changeClickListener(context, callback)
            );
            if (ad != null && !TextUtils.isEmpty(promotionLabel)) {
                String appUrl = ad.optString("app_url");
                String appPackageName = ad.optString("app_pkg_name");
                boolean useTrackingUrl = ad.optBoolean("use_track_url");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, promotionLabel + " (AD)",
                        promotionClickListener(context, callback, useTrackingUrl, appUrl, appPackageName)
                );
            }
        } else {
            // Any failedType other than 1, 2 or 3, including 0 or negative values, lands here.
            dialog.setMessage(context.getString(R.string.failed_dialog_message2));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.failed_dialog_change),
                    changeClickListener(context, callback)
            );
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.failed_dialog_feedback),
                    feedbackClickListener(context, callback)
            );
            if (ad != null && !TextUtils.isEmpty(promotionLabel)) {
                String appUrl = ad.optString("app_url");
                String appPackageName = ad.optString("app_pkg_name");
                boolean useTrackingUrl = ad.optBoolean("use_track_url");
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, promotionLabel + " (AD)",
                        promotionClickListener(context, callback, useTrackingUrl, appUrl, appPackageName)
                );
            }
        }
        // An Activity that is already finishing gets no dialog window: the dialog is built but
        // never displayed.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * failedType is captured so that onRetry and the logged event both receive the type the dialog
     * was built for, for example "2".
     */
    private static DialogInterface.OnClickListener retryClickListener(final Context context, final DialogCallback callback, final int failedType) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With a null callback the click only closes the dialog, and no event is logged.
                if (callback != null) {
                    callback.onRetry(failedType);
                    StatAgent.logEvent(context, "stat_3_2_0_vpn_timeout", "retry", String.valueOf(failedType));
                }
            }
        };
    }

    private static DialogInterface.OnClickListener promotionClickListener(final Context context, final DialogCallback callback, final boolean useTrackingUrl, final String appUrl, final String appPackageName) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With use_track_url set, appUrl is opened as it is, in place of the store page.
                if (useTrackingUrl) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                } else {
                    AppUtils.openStore(context, appPackageName);
                }
                // The callback and event run whether or not an activity was found for the tracking
                // URL, and they receive appPackageName in both branches.
                if (callback != null) {
                    callback.onPromotion(appPackageName);
                    StatAgent.logEvent(context, "stat_3_2_0_vpn_timeout", "promotion");
                }
            }
        };
    }

    private static DialogInterface.OnClickListener changeClickListener(final Context context, final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (callback != null) {
                    callback.onChange();
                    StatAgent.logEvent(context, "stat_3_2_0_vpn_timeout", "change");
                }
            }
        };
    }

    private static DialogInterface.OnClickListener feedbackClickListener(final Context context, final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (callback != null) {
                    callback.onFeedback();
                    StatAgent.logEvent(context, "stat_3_2_0_vpn_timeout", "feedback");
                }
            }
        };
    }

    /**
     * Shows a modal notice that back presses and outside touches cannot dismiss; only the OK
     * button closes it.
     */
    public static void showBlockDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.block_dialog_title)
                .setMessage(R.string.block_dialog_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Receives the user's choice from showFailedDialog. Each method is called only when its
     * matching button is clicked and the callback is non-null.
     */
    public interface DialogCallback {

        void onChange();

        void onPromotion(String packageName);

        void onRetry(int type);

        void onFeedback();
    }
}
