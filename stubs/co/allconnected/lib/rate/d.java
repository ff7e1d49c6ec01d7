// Stand-in for the VPN SDK's rating prompt (the maker's SDK can't be had): Rate opens the store page
// and Feedback calls the callback, both answer the scene; Later leaves it unanswered.
package co.allconnected.lib.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class d extends DialogFragment {
    private c callback;

    static d newInstance(String scene) {
        d dialog = new d();
        Bundle args = new Bundle();
        args.putString("scene", scene);
        dialog.setArguments(args);
        return dialog;
    }

    public void a(c callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you enjoy this app?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    }
                })
                .setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer();
                        if (callback != null) {
                            callback.a();
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .create();
    }

    private void answer() {
        e.prefs(getActivity()).edit().putBoolean("answered_" + getArguments().getString("scene"), true).apply();
    }
}
