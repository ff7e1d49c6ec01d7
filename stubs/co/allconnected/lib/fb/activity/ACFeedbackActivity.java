// Stand-in for the VPN SDK's feedback screen (the maker's SDK and its feedback server can't be had):
// a plain screen.
package co.allconnected.lib.fb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ACFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Feedback");
        setContentView(view);
    }
}
