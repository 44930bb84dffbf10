/*
 * Builds the exception message from kind: 1 gives the not-a-FragmentContainerView message and any
 * other value gives the tag message. A null container prints as "null" in either message.
 */
package lorrarex

import android.view.ViewGroup
import androidx.fragment.app.Fragment

public class FragmentContainerException : LorraRex {
    public constructor(fragment: Fragment, container: ViewGroup?, kind: Int) : super(
        fragment, if (kind != 1) {
            ("Attempting to use <fragment> tag to add fragment $fragment to container " +
                    container)
        } else {
            "Attempting to add fragment $fragment to container $container which is not a " +
                    "FragmentContainerView"
        }
    ) {
        this.container = container
    }

    /**
     * The ViewGroup container this Fragment was added to
     */
    public val container: ViewGroup?
}
