// Stand-in for QBadgeView's Badge interface (the chainable badge settings).
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);
}
