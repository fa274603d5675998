/*
 * Replaces the current screen with a failure screen built from the given data through the Cicerone
 * router.
 */
package app.address;

import com.gartebex.ui.navigation.FailScreen;
import com.gartebex.ui.navigation.FailScreenData;

import ru.terrakok.cicerone.Router;

public final class FailScreenNavigator {
    public static void showFailScreen(
            final FailScreenData failScreenData,
            final Router router) {
        // replaceScreen swaps out the current screen rather than pushing a new one, so going back
        // does not return to it.
        router.replaceScreen(new FailScreen(failScreenData));
    }
}
