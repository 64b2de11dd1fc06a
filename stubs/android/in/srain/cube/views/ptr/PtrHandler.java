// Stand-in for ultra-ptr's PtrHandler (in.srain.cube.views.ptr; written here with load-more, which the
// served 1.0.11 lacks): whether a pull-down may refresh, and the refresh itself.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
