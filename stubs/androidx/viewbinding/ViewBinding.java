// Stand-in for AndroidX View Binding (androidx.viewbinding): the interface generated bindings implement;
// the artifact is not in the local repository.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
