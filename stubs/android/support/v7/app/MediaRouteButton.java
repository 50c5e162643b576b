// Stand-in for mediarouter-v7's MediaRouteButton: a click plays the route chooser's part, or the disconnect dialog's.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector;

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        this.selector = selector;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        MediaRouter router = MediaRouter.getInstance(getContext());
        // getSelectedRoute is null when no cast route is chosen in this stub's router; the
        // library's router always has a selected route, its default one.
        if (router.getSelectedRoute() != null) {
            router.unselect();
            return true;
        }
        if (selector == null) {
            return false;
        }
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            for (String category : selector.getControlCategories()) {
                if (route.supportsControlCategory(category)) {
                    router.selectRoute(route);
                    return true;
                }
            }
        }
        return false;
    }
}
