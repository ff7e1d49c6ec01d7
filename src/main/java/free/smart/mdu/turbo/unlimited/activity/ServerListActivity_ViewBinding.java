/*
 * Butter Knife binding for ServerListActivity: the constructor finds three required views by id in
 * the source view, checks their types and assigns them to the activity's fields. unbind() nulls
 * those fields and then calls the parent's unbind.
 */
package free.smart.mdu.turbo.unlimited.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import free.smart.mdu.turbo.unlimited.R;

public class ServerListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ServerListActivity target;

  @UiThread
  public ServerListActivity_ViewBinding(ServerListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.serversTabLayout = Utils.findRequiredViewAsType(source, R.id.servers_tab_layout, "field 'serversTabLayout'", TabLayout.class);
    target.serversViewPager = Utils.findRequiredViewAsType(source, R.id.servers_view_pager, "field 'serversViewPager'", ViewPager.class);
    target.guideUpIv = Utils.findRequiredViewAsType(source, R.id.guide_up_iv, "field 'guideUpIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServerListActivity target = this.target;
    // A second unbind() call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serversTabLayout = null;
    target.serversViewPager = null;
    target.guideUpIv = null;

    super.unbind();
  }
}
