/*
 * Fills a router's route map with sixteen activity routes in the "app" group. Each put keys an
 * entry by the "/app/..." string callers navigate with and stores a RouteMeta holding the target
 * activity class, a lowercased copy of the path and the group name "app". The last two build
 * arguments are identical on every line, so entries differ only in key, class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavel.freshapp.MainActivity;
import com.melvavel.freshapp.activity.AddLocationActivity;
import com.melvavel.freshapp.activity.AddOrderActivity;
import com.melvavel.freshapp.activity.CartActivity;
import com.melvavel.freshapp.activity.KillActivity;
import com.melvavel.freshapp.activity.MapActivity;
import com.melvavel.freshapp.activity.NewComersActivity;
import com.melvavel.freshapp.activity.OftenBuyActivity;
import com.melvavel.freshapp.activity.OrderActivity;
import com.melvavel.freshapp.activity.PinActivity;
import com.melvavel.freshapp.activity.PinDetailActivity;
import com.melvavel.freshapp.activity.PopularActivity;
import com.melvavel.freshapp.activity.ProDuctDetailActivity;
import com.melvavel.freshapp.activity.ResultActivity;
import com.melvavel.freshapp.activity.SearchActivity;
import com.melvavel.freshapp.memship.MemberActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Uses Map.put, so an existing key in atlas is overwritten and repeated calls leave the same
   * contents; a null atlas throws on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their mixed case while the stored path is lowercased, e.g. key
    // "/app/AddLocationActivity" holds path "/app/addlocationactivity"; Map lookup matches the key
    // case-sensitively.
    atlas.put("/app/AddLocationActivity", RouteMeta.build(RouteType.ACTIVITY, AddLocationActivity.class, "/app/addlocationactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/AddOrderActivity", RouteMeta.build(RouteType.ACTIVITY, AddOrderActivity.class, "/app/addorderactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/KillActivity", RouteMeta.build(RouteType.ACTIVITY, KillActivity.class, "/app/killactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MapActivity", RouteMeta.build(RouteType.ACTIVITY, MapActivity.class, "/app/mapactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MemberActivity", RouteMeta.build(RouteType.ACTIVITY, MemberActivity.class, "/app/memberactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/NewComersActivity", RouteMeta.build(RouteType.ACTIVITY, NewComersActivity.class, "/app/newcomersactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/OftenBuyActivity", RouteMeta.build(RouteType.ACTIVITY, OftenBuyActivity.class, "/app/oftenbuyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PinActivity", RouteMeta.build(RouteType.ACTIVITY, PinActivity.class, "/app/pinactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PinDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PinDetailActivity.class, "/app/pindetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PopularActivity", RouteMeta.build(RouteType.ACTIVITY, PopularActivity.class, "/app/popularactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key spells "ProDuct" with a capital D, so a lookup of "/app/ProductDetailActivity"
    // misses this entry, although both spellings lowercase to the stored path.
    atlas.put("/app/ProDuctDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ProDuctDetailActivity.class, "/app/productdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ResultActivity", RouteMeta.build(RouteType.ACTIVITY, ResultActivity.class, "/app/resultactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, Integer.MIN_VALUE));
    // This key and the next start lowercase after the slash, so callers must use exactly
    // "/app/cartActivity" and "/app/orderActivity".
    atlas.put("/app/cartActivity", RouteMeta.build(RouteType.ACTIVITY, CartActivity.class, "/app/cartactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/orderActivity", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/app/orderactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
