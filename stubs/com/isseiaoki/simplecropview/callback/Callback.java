// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): base of the crop callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
