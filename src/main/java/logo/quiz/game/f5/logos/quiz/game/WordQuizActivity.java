/*
 * This package's quiz screen: all of GameActivity, given a new ActivityClassGetter for the screens
 * it opens.
 */
package logo.quiz.game.f5.logos.quiz.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.GameActivity;

public class WordQuizActivity extends GameActivity {
    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        return new ActivityClassGetter();
    }
}
