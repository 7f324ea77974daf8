// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): told when the crop was written.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
