/*
 * Fills the route map with four activity routes in the "mine" group, each keyed by a "/mine/..."
 * string and stored with a lowercased path and group "mine". ARouter$$Root$$minemodule maps the
 * name "mine" to this class, so that group string must match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavel.minemodule.activity.FeedBackActivity;
import com.melvavel.minemodule.activity.MessageCenterActivity;
import com.melvavel.minemodule.activity.OrderInfoActivity;
import com.melvavel.minemodule.activity.UserDetailActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/mine/feedbackactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/mine/messagecenteractivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/UserDetailActivity", RouteMeta.build(RouteType.ACTIVITY, UserDetailActivity.class, "/mine/userdetailactivity", "mine", null, -1, Integer.MIN_VALUE));
    // Unlike the other three keys, this one starts lowercase after the slash; a lookup of
    // "/mine/OrderInfoActivity" finds nothing.
    atlas.put("/mine/orderInfoActivity", RouteMeta.build(RouteType.ACTIVITY, OrderInfoActivity.class, "/mine/orderinfoactivity", "mine", null, -1, Integer.MIN_VALUE));
  }
}
