// Stand-in for the core library's Preconditions; hands on to androidx.core.util.Preconditions.
package checks;

import androidx.core.util.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }
}
