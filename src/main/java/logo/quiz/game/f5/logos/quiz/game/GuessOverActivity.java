/*
 * Binds the shared GuessOverActivityBase screen to this package by returning a new
 * ActivityClassGetter on each call.
 */
package logo.quiz.game.f5.logos.quiz.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.GuessOverActivityBase;

public class GuessOverActivity extends GuessOverActivityBase {
    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        return new ActivityClassGetter();
    }
}
