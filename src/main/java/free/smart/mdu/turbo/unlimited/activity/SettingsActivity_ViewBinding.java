/*
 * Butter Knife binding for SettingsActivity: it assigns the notification switch field and attaches
 * listeners that forward check changes to checkedChanged and About clicks to onViewClicked. Both
 * views are kept in fields so unbind() can remove their listeners, clear the target's field and
 * call the parent's unbind.
 */
package free.smart.mdu.turbo.unlimited.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.smart.mdu.turbo.unlimited.R;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  private View notificationView;

  private View aboutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener; the same view is type-checked as a
    // SwitchCompat before assignment.
    target.notificationSwitch = Utils.castView(view = Utils.findRequiredView(source, R.id.notification_switch, "field 'notificationSwitch' and method 'checkedChanged'"), R.id.notification_switch, "field 'notificationSwitch'", SwitchCompat.class);
    notificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkedChanged(buttonView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv, "method 'onViewClicked'");
    aboutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps open
    // About only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed as well as the field, so the views no longer call into the
    // activity after unbinding.
    target.notificationSwitch = null;

    ((CompoundButton) notificationView).setOnCheckedChangeListener(null);
    notificationView = null;

    aboutView.setOnClickListener(null);
    aboutView = null;

    super.unbind();
  }
}
