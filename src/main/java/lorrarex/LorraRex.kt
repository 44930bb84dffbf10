package lorrarex

import androidx.fragment.app.Fragment

/**
 * Base runtime exception for [androidx.fragment.app.Fragment]s.
 *
 * @property fragment The Fragment that caused this exception
 */
abstract class LorraRex(
    public val fragment: Fragment,
    message: String
) : RuntimeException(message)
