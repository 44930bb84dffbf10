/*
 * Maps a String through one of three transforms chosen by mode: mode 0 delegates to a static
 * method, mode 1 lowercases, and any other mode uppercases.
 */
package app.text;

import java.util.function.Function;

public final class StringMapper implements Function {
    public final int mode;

    public StringMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.b((String) obj);
            case 1:
                // Uses the default locale, so results can vary with device language.
                return ((String) obj).toLowerCase();
            default:
                return ((String) obj).toUpperCase();
        }
    }
}
