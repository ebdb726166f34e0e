/*
 * Lets adapters treat any item binding alike through its root view.
 */
package binding;

import android.view.View;

/** A view binding whose root GenericAdapter wraps in its view holders. */
public interface GenericBinding {
    View getRoot();
}
