// Stand-in for com.ethanhua:skeleton (com.ethanhua.skeleton.ViewSkeletonScreen), not served here.
// Written from the app's callers: a plain pass-through, show() and hide() leave the bound view as it is
// (no shimmer placeholder is drawn).
package com.ethanhua.skeleton;

import android.view.View;

public class ViewSkeletonScreen {
    private final View view;
    private boolean shown;

    ViewSkeletonScreen(Builder builder) {
        this.view = builder.view;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private final View view;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutResID) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder color(int color) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
