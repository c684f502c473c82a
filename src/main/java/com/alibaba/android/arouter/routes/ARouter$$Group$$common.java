/*
 * Adds the lone "common" group route, mapping key "/common/WebNewActivity" to WebNewActivity with
 * lowercased path "/common/webnewactivity" and group "common".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavel.common.web.WebNewActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/WebNewActivity", RouteMeta.build(RouteType.ACTIVITY, WebNewActivity.class, "/common/webnewactivity", "common", null, -1, Integer.MIN_VALUE));
  }
}
