// Stand-in for the load-more handler of ultra-ptr forks (in.srain.cube.views.ptr): whether a pull-up may
// load more, and the loading itself.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
