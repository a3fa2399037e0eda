/*
 * Presents the hints of one word in a full-screen panel backed by a HintProgress object, which
 * holds the hint texts, their used flags and the word id. On create, hints already bought are
 * revealed from those flags. Each click of the panel button then tries to buy the next unused
 * hint: it charges coins through game.coinManager, saves the flag through game.dataStore and
 * refreshes the game activity.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.util.DialogUtil;
import com.mimetra.tracking.AdTracker;
import veldetec.icon.pop.quiz.common.GameActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds.ButtonColorIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ResIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import veldetec.icon.pop.quiz.common.model.HintProgress;

/**
 * Lets the user buy up to three hints for one word at 25 coins each. Hints unlock strictly in
 * order 1, 2, 3.
 */
public class ShowHintsDialog extends Dialog {
    /**
     * The caller's object is kept as is, so the used flags this dialog sets are visible to whoever
     * passed it in.
     */
    HintProgress hintProgress;
    View showHintsButton;
    GameActivity activity;
    GameProcessor game;

    public ShowHintsDialog(GameActivity activity, GameProcessor game, HintProgress hintProgress) {
        super(activity, ButtonColorIds.Dialog);
        this.activity = activity;
        
        this.game = game;

        this.hintProgress = hintProgress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResIds.dialog_show_hints_panel);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ((TextView)findViewById(ViewIds.tv_coins_to_show_hint)).setText(String.valueOf(GameProcessor.COINS_SPEND_ON_PIC));

        // The price label above shows GameProcessor.COINS_SPEND_ON_PIC, the same amount
        // reduceAwardCoins deducts in tryUnlockHint.
        showHintsButton = findViewById(ViewIds.btn_show_hints_in_panel);
        showHintsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase attempt runs before the button sound.
                tryUnlockHint();
                SoundManager.playButton(activity);
            }
        });

        findViewById(ViewIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        revealUnlockedHints();

        AdTracker.getInstance(activity).trackView(getWindow().getDecorView());
    }

    /**
     * Restores earlier purchases without charging. Once hint 3 is used, the buy button is hidden
     * and its listener removed. Buying hint 3 in the current session does not trigger that; later
     * clicks fall through every branch of tryUnlockHint and do nothing.
     */
    private void revealUnlockedHints() {
        if(hintProgress.hint1Used) {
            showHint(1, hintProgress.hint1);
        }
        if(hintProgress.hint2Used) {
            showHint(2, hintProgress.hint2);
        }
        if(hintProgress.hint3Used) {
            showHint(3, hintProgress.hint3);

            showHintsButton.setVisibility(View.INVISIBLE);
            showHintsButton.setOnClickListener(null);
        }
    }

    private void showHint(int hintNumber, String hintText) {
        String hintViewName = "tv_hint_" + hintNumber + "_in_panel";
        // Finds the view id by name, so the layout must define tv_hint_1_in_panel through
        // tv_hint_3_in_panel; getIdentifier returns 0 for an unknown name, and findViewById then
        // yields null. For hintNumber 2, the text is the hint label, a space, 2, a colon, a space
        // and the hint.
        TextView hintView = ((TextView)findViewById(activity.getResources().getIdentifier(hintViewName, "id", activity.getPackageName())));
        hintView.setText(activity.getText(StringIds.hint) + " " + hintNumber + ": " + hintText);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Each click can buy at most one hint, the first unused one in order. Hints 2 and 3 are
     * blocked with a toast when the game has only one hint; that check comes before the coin
     * check, so no coin message appears in that case.
     */
    private void tryUnlockHint() {
        if(!hintProgress.hint1Used) { // try to unlock hint1

            if(canAffordHint()) {
                showHint(1, hintProgress.hint1);

                // Order is: charge 25, mark the hint in memory, persist it under the word id, then
                // refresh so the activity shows the new coin total.
                game.coinManager.reduceAwardCoins(GameProcessor.COINS_SPEND_ON_PIC);

                hintProgress.hint1Used = true;
                game.dataStore.setHint1Used(hintProgress.id, true);
                activity.refreshUi();
            }

        } else if(!hintProgress.hint2Used) { // try to unlock hint2

            if(QuizResources.hasOnlyOneHint(activity)) {
                Toast.makeText(activity, StringIds.only_one_hints_this_game, Toast.LENGTH_SHORT).show();
            } else if(canAffordHint()) {
                showHint(2, hintProgress.hint2);

                game.coinManager.reduceAwardCoins(GameProcessor.COINS_SPEND_ON_PIC);

                hintProgress.hint2Used = true;
                game.dataStore.setHint2Used(hintProgress.id, true);
                activity.refreshUi();
            }

        } else if(!hintProgress.hint3Used) { // try to unlock hint3

            if(QuizResources.hasOnlyOneHint(activity)) {
                Toast.makeText(activity, StringIds.only_one_hints_this_game, Toast.LENGTH_SHORT).show();
            } else if(canAffordHint()) {
                showHint(3, hintProgress.hint3);

                game.coinManager.reduceAwardCoins(GameProcessor.COINS_SPEND_ON_PIC);

                hintProgress.hint3Used = true;
                game.dataStore.setHint3Used(hintProgress.id, true);
                activity.refreshUi();
            }
        }
    }

    private boolean canAffordHint() {
        // When the check fails, the not-enough-coins message dialog appears and nothing is charged
        // or saved.
        if(game.canAfford25Coins()) {
            return true; // can afford
        } else {
            DialogUtil.createMessageDialog(activity,
                    activity.getText(StringIds.not_enough_coins).toString(), StringIds.not_enough_coins_title, -1).show();
            return false; // can not afford
        }
    }
}
