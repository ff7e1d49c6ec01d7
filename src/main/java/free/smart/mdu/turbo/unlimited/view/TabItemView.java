package free.smart.mdu.turbo.unlimited.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import free.smart.mdu.turbo.unlimited.R;

/**
 * A tab's label, bold and bright while its tab is checked.
 */
public class TabItemView extends AppCompatTextView {

    public TabItemView(Context context, CharSequence title, boolean checked) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.tab_checked : R.color.tab_unchecked));
    }
}
