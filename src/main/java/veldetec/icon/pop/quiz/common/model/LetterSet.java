/*
 * Decides which quiz stages are open by comparing a count of guessed words with a threshold table
 * for the app variant. getUnlockConditions picks and caches the table, and every check reads it.
 * isStageLocked uses the saved global count, isLocked the instance's totalGuessed, and isLockedOld
 * another stage's solvedCount. unlockStage and isUnlockedNextStage look for an exact match, so a
 * newly opened stage is reported once. Lock checks index by stage minus one, while
 * getUnlockCondition and isUnlockedNextStage index by the bare number.
 */
package veldetec.icon.pop.quiz.common.model;

import android.content.Context;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.util.DebugLog;

import veldetec.icon.pop.quiz.common.util.SettingsUtil;

/**
 * One stage row (words.stage) with its counts, and the unlock thresholds per stage for each app
 * variant. Each table holds counts of guessed logos with a leading 0 at index 0; stage N reads
 * index N-1, so stage 1 is always open.
 */
public class LetterSet {
    static final String TAG = "LetterSet";
    /**
     * Stage numbers start at 1; isLocked subtracts one before reading the table.
     */
    public int stageNumber;
    public String category;
    /**
     * isLocked does not read this field; it works the answer out afresh from totalGuessed.
     */
    public boolean locked;
    public int totalCount;
    /**
     * Holds this stage's own guessed count, the value that isLockedOld and isUnlockedNextStage
     * compare.
     */
    public int solvedCount;
    public int totalGuessed; // guessed words of all stages together, the count the lock rule compares
    public int score;
    public int winScore;
    public boolean toastShown;

    /**
     * Starts empty and acts as a cache. The first non-debug call to getUnlockConditions fills it, and
     * later calls return that table for the life of the process.
     */
    private static int[] conditions = {

    };

    /**
     * Under the stage-minus-one rule, stage 2 needs 8 guessed logos here and stage 4 needs 28.
     */
    private static int[] condition_Gtb_1 = {
            0 // always 0, for one-based index
            , 8, 18, 28, 40, 52, 64, 76, 88, 100, 116, 132, 148, 164, 180, 196, 214, 232, 250, 268, 286, 304, 322, 340, 360, 380, 400, 420
    };


    /**
     * Holds the same thresholds as condition_Gtb_1 with four more appended, so more stages can be
     * checked.
     */
    private static int[] condition_Gtb_3 = {
            0 // always 0, for one-based index
            , 8, 18, 28, 40, 52, 64, 76, 88, 100, 116, 132, 148, 164, 180, 196, 214, 232, 250, 268, 286, 304, 322, 340, 360, 380, 400, 420
            , 450, 480, 500, 520
    };

    /**
     * Chosen by the project 22 check. Stage 2 needs 10 guessed logos and stage 5 needs 50.
     */
    private static int[] condition_Gtb_4 = {
            0 // always 0, for one-based index
            , 10, 20, 30, 50, 70, 90, 110, 130, 150, 165, 180, 195, 210, 225, 240, 255, 270, 285, 300, 330, 360, 390, 420, 450, 480, 550, 600, 650, 700, 750, 800, 850, 900, 950
    };

    /**
     * A 0 at index 1 means the stage checked against it needs no guessed logos. Tables starting
     * 0,0 (IcoM_4, MovieQuiz, 4Pics1Song) behave the same.
     */
    private static int[] condition_Gtb_5 = {
            0 // always 0, for one-based index
            ,0, 20, 30, 40, 55, 70, 85, 100, 115, 130, 145, 160, 175, 190, 205, 220, 240, 260, 280, 300, 315, 330, 345, 360, 380, 400, 430, 460, 500, 550, 600, 650, 700, 750, 850, 950
    };

    // Gtb:Guess The Brand
    private static int[] condition_Gtb_2 = {
            0 // always 0, for one-based index
            ,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
            , 100, 110, 130, 140, 160, 180, 200, 220, 240, 260, 280, 300, 330, 350, 380, 400, 420, 460, 480, 500, 560, 580, 600
    };

    // LoqzCar:Logo Quiz Car
    private static int[] condition_LoqzCar_2 = {
            0 // always 0, for one-based index
            , 3, 7, 12, 18, 24, 32, 40, 52, 64, 80, 96
    };

    // FbLq:Football Logo Quiz
    private static int[] condition_FbLQ_3 = {
            0 // always 0, for one-based index
            , 5, 10, 16, 22, 29, 36, 44, 52, 61, 70, 79, 88, 98, 108, 120, 132, 147
    };

    /**
     * Chosen by the project 2 check. Stage 2 needs 8 guessed logos and stage 3 needs 12.
     */
    private static int[] conditionIcoM_1 = {
            0 // always 0, for one-based index
            , 8, 12, 18, 26, 34, 45, 55, 65, 75, 85, 100, 110, 120, 130, 140, 150, 170, 190
    };

    // IconMania 2*
    private static int[] conditionIcoM_2 = {
            0 // always 0, for one-based index
            , 6, 12, 20, 28, 36, 46, 54, 64, 72, 80, 90, 100, 110, 120, 130, 145, 160, 180, 200, 220, 240, 260, 300, 330
    };

    /**
     * Holds the conditionIcoM_2 thresholds with further ones from 350 on appended.
     */
    private static int[] conditionIcoM_3 = {
            0 // always 0, for one-based index
            , 6, 12, 20, 28, 36, 46, 54, 64, 72, 80, 90, 100, 110, 120, 130, 145, 160, 180, 200, 220, 240, 260, 300, 330, 350, 380
            , 450, 470, 490, 510, 520
    };

    // IconMania 4*
    private static int[] conditionIcoM_4 = {
            0 // always 0, for one-based index
            ,0, 10, 20, 30, 40, 50, 62, 74, 86, 98, 110, 122, 138, 154, 172, 190, 208, 226, 248, 270, 300, 330, 366, 402, 412, 425, 440
    };

    // MovieQuiz
    private static int[] conditionMovieQz_1 = {
            0 // always 0, for one-based index
            ,0,0, 12, 18, 27, 31, 36, 40, 45
            , 55, 60, 65, 70, 75
            , 86, 91, 97
            , 119, 126, 132
            , 158, 165, 172
            , 225, 234, 245
    };

    // Shadow Quiz
    private static int[] conditionShdwQz_1 = {
            0 // always 0, for one-based index
            , 5, 10, 16, 22, 28, 34, 40
            , 47, 54, 62, 70, 79
            , 88, 98, 108, 120, 132, 147, 162
            , 172, 182, 192, 206
    };

    // 4 pics 1 word
    private static int[] condition_4Pics1Word_4 = {
            0 // always 0, for one-based index
            , 12, 24, 36, 48, 60
            , 78, 90, 103, 116
            , 138, 152, 166, 180, 194
            , 216, 230, 245
            , 272, 288, 306
    };

    // 4 pics 1 song
    private static int[] condition_4Pics1Song_1 = {
            0 // always 0, for one-based index
            ,0, 8
            , 16, 24, 36
            , 42, 50, 58
            , 64, 72, 80
            , 86, 94
            , 100, 108
            , 115, 122
            , 130
            , 170, 180, 190, 200, 210
            , 220, 240, 260, 280, 300
            , 320, 350, 380, 400
    };

    // puzzle
    private static int[] condition_Riddle_1 = {
            0 // always 0, for one-based index
            , 8, 16, 26, 36, 46, 58, 70, 82
            , 95, 108, 121, 135
            , 149, 164, 179, 194, 209
            , 221, 233, 245, 257, 269
            , 281, 293, 305, 317, 329
            , 341, 353
    };

    /**
     * Chosen by the project 19 check. Stage 2 needs 5 guessed logos and stage 3 needs 10.
     */
    private static int[] condition_Riddle_2 = {
            0 // always 0, for one-based index
            , 5, 10, 16, 22, 29, 36, 43, 50
            , 57, 65, 73, 82, 91
            , 101, 111, 122, 133, 145
            , 157, 172
            , 187, 202, 217, 232
            , 252, 272, 297, 322, 347
    };

    /**
     * Chosen by the projects 26, 27 and 30 check. Index 1 is 0, so stage 2 is open from the start,
     * and stage 3 needs 8.
     */
    private static int[] condition_EmojiQ_1 = {
            0 // always 0, for one-based index
            , 0, 8
            , 16, 24, 34, 44, 54, 64
            , 74,86,98, 110
            , 125, 140, 155
            , 171, 187, 203
            , 221, 239, 259
            , 279, 302, 325
            , 353, 381, 409, 439, 469

    };

    /**
     * Index i holds i, so stage N needs N-1 guessed logos under the stage-1 lookups. For example,
     * stage 5 needs 4.
     */
    private static int[] conditionDebug = {
            0 // always 0, for one-based index
            , 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20,21,22,23,24,25,26,27,28,29,
            30,31,32,33,34,35,36,37,38,39,40

    };

    /**
     * The debug counterpart of condition_Gtb_2: a run of zeros, then the small thresholds 4, 6, 7,
     * 8 and 9, so the next stages open after a few guesses, then large values.
     */
    private static int[] conditionDebug_Gtb_2 = {
            0 // always 0, for one-based index
            , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 6, 7, 8, 9, 300, 320, 340, 360, 380, 390, 405, 420, 430, 445, 460, 480, 500, 510, 525, 580, 600, 620
    };

    /**
     * stageNumber stays 0 until a caller sets it. isLocked reads index stageNumber-1, so a LetterSet
     * with stageNumber 0 throws there.
     */
    public LetterSet() {
        totalCount = 0;
        solvedCount = 0;
        totalGuessed = 0;
        score = 0;
        winScore = 0;
    }

    /**
     * Debug builds bypass the cache and pick a debug table on every call. Release builds choose
     * one table once, by the first matching project check.
     */
    public static int[] getUnlockConditions(Context context) {
        // Checked first, so a debug build never reads or fills the cache.
        if (DebugLog.isDebug) {
            if (FacebookPages.isProject8(context)) {
                return conditionDebug_Gtb_2;
            } else {
                return conditionDebug;
            }
        } else {
            // A non-empty cache wins even if the project check would now match a different variant.
            if (conditions.length > 0) {
                // The cache is the chosen table itself, not a copy, so changing its entries would
                // change that table too.
                return conditions;
            } else {
                // The first project check that matches wins, so a context that matches several
                // checks gets the earliest table in this chain.
                if (FacebookPages.isProject1(context)) {
                    conditions = condition_Gtb_1;

                } else if (FacebookPages.isProject2(context)) {
                    conditions = conditionIcoM_1;

                } else if (FacebookPages.isProject3(context)) {
                    conditions = condition_4Pics1Word_4;

                } else if (FacebookPages.isProject9(context)) {
                    conditions = condition_4Pics1Song_1;

                } else if (FacebookPages.isProject5(context)) {
                    conditions = condition_Riddle_1;

                } else if (FacebookPages.isProject19(context)) {
                    conditions = condition_Riddle_2;

                } else if (FacebookPages.isProject6(context)) {
                    conditions = conditionIcoM_2;

                } else if (FacebookPages.isProject8(context)) {
                    // Indexes 1 to 18 of this table are 0, so under isStageLocked stages 2 through
                    // 19 are open from the start, and stage 20 needs 100.
                    conditions = condition_Gtb_2;

                } else if (FacebookPages.isProject10(context)) {
                    conditions = condition_LoqzCar_2;

                } else if (FacebookPages.isProject11(context)) {
                    conditions = conditionShdwQz_1;

                } else if (FacebookPages.isProject15(context)) {
                    conditions = condition_Gtb_3;

                } else if (FacebookPages.isProject22(context)) {
                    conditions = condition_Gtb_4;

                } else if (FacebookPages.isProject28(context)) {
                    conditions = condition_Gtb_5;

                } else if (FacebookPages.isProject16(context)) {
                    conditions = conditionIcoM_3;

                } else if (FacebookPages.isProject20(context)) {
                    conditions = condition_FbLQ_3;

                } else if (FacebookPages.isProject21(context)) {
                    conditions = conditionIcoM_4;

                } else if (FacebookPages.isProject25(context)) {
                    conditions = conditionMovieQz_1;
                } else if (FacebookPages.isProject26Or27Or30(context)) {
                    conditions = condition_EmojiQ_1;
                } else {
                    // Any variant not matched above falls back to the Guess The Brand 1 table.
                    conditions = condition_Gtb_1;
                }
                return conditions;
            }
        }
    }

    /**
     * Stage 1 is always open. Stage N is open once the saved guessed count reaches
     * conditions[N-1]. N must be at least 1 and less than the table length, or the lookup throws.
     */
    @Deprecated
    public static boolean isStageLocked(Context context, int stage) {
        boolean isLocked;
        if (stage == 1) {
            isLocked = false;
        } else {
            // Reads the saved global count on every call instead of a LetterSet field.
            int countGuessed = SettingsUtil.getGuessedLogoCount(context);
            // With the Gtb_1 table, stage 3 reads index 2 and needs 18 guessed logos.
            int conditionGuessed = getUnlockConditions(context)[(stage-1)];
            if(DebugLog.enabled) {
                DebugLog.log(TAG, "guessed count:" + countGuessed + ", stage count:" + conditionGuessed);
            }
            if (countGuessed >= conditionGuessed) {
                isLocked = false;
            } else {
                isLocked = true;
            }
        }
        return isLocked;
    }

    /**
     * Returns the first index from 1 whose threshold equals guessedLogoCount exactly, or -1 if
     * none does. Only the count that lands on a threshold reports a change, not the counts above
     * it. With a leading-zero table, a count of 0 returns 1.
     */
    public static int unlockStage(Context context, int guessedLogoCount) {
        int nextUnlockedStage = -1;
        // Calls getUnlockConditions on each pass; after the first release call it returns the
        // cached table. With condition_Gtb_1, a count of 18 returns 2 and a count of 19 returns
        // -1.
        for (int i = 1; i < getUnlockConditions(context).length; i++) {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "unlocked words' count=" + (guessedLogoCount) + ", condition[" + i + "]=" + getUnlockConditions(context)[i]);
            }
            // Equality, not >=, so the match happens once when the count crosses the threshold.
            // Duplicate zero entries always resolve to the lowest index.
            if (getUnlockConditions(context)[i] == (guessedLogoCount)) {
                nextUnlockedStage = i;
                break;
            }
        }

        return nextUnlockedStage;
    }

    /**
     * Same rule as isStageLocked, but compares the guessed count of previousStages. previousStages
     * must be non-null whenever stage is not 1.
     */
    public static boolean isLockedOld(Context context, int stage, LetterSet previousStages) {
        boolean isLocked;
        if (stage == 1) {
            isLocked = false;
        } else { // stage 2...
            // For example, with conditionIcoM_1, stage 2 opens once previousStages.solvedCount
            // reaches 8.
            int condition = getUnlockConditions(context)[(stage-1)];
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "condition: " + condition + ", previousStages's guessed logo:" + previousStages.solvedCount);
            }
            if (previousStages.solvedCount >= condition) {
                isLocked = false;
            } else {
                isLocked = true;
            }
        }
        return isLocked;
    }

    public static boolean isUnlockedNextStage(Context context, LetterSet curstage) {
        // Indexes by stageNumber rather than stageNumber-1, so it reads the threshold of the
        // following stage. It is true only when the count equals it exactly. For example,
        // stageNumber 2 in Gtb_1 is true at 18.
        int condition = getUnlockConditions(context)[curstage.stageNumber];
        return (curstage.solvedCount == condition);
    }

    public boolean isLocked(Context context) {
        // Compares the total across all stages (totalGuessed), not this stage's own count.
        // Stage 1 reads index 0, which is 0, so it is never locked.
        int condition = getUnlockConditions(context)[(stageNumber-1)];
        boolean isLocked;
        if (totalGuessed >= condition) {
            isLocked = false;
        } else {
            isLocked = true;
        }
        return isLocked;
    }

    /**
     * return the number of words that has to be completed to unlock a stage
     * @param context
     * @param stage the index of the stage
     * @return the unlock condition stored at that index of the hard coded conditions set up above
     */
    public static int getUnlockCondition(Context context, int stage) {
        // With condition_Gtb_1, stage 2 returns 18, the value that isStageLocked uses for stage 3.
        int[] conditions = getUnlockConditions(context);
        // Indexed by stage directly, without the -1 used by the lock checks.
        return conditions[stage];
    }
}
