// Stand-in for com.ethanhua:skeleton (com.ethanhua.skeleton.Skeleton), not served here.
// Written from the app's callers: bind(view) gives the builder of a ViewSkeletonScreen.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
