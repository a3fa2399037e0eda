/*
 * The main menu that SplashActivity starts: MainActivityBase supplied with this package's
 * ActivityClassGetter.
 */
package logo.quiz.game.f5.logos.quiz.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.MainActivityBase;

public class MainActivity extends MainActivityBase {
    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        return new ActivityClassGetter();
    }
}
