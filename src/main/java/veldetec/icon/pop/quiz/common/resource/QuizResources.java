/*
 * Maps the app's page variant, as reported by the FacebookPages predicates on a Context, to
 * layouts, dialog layouts, colors, share texts, asset paths, fonts and feature flags. Each method
 * is its own chain of predicate checks in which the first match wins, and pages that no branch
 * names get a default. The only shared state is the two static layout caches, which fix their
 * answers on the first call. The image path builders join getImageFolder or getThumbFolder,
 * getImageExtension and names read from a HintProgress, so their page lists and the folder
 * methods' page lists must stay in step.
 */
package veldetec.icon.pop.quiz.common.resource;

import android.content.Context;
import android.graphics.Color;

import com.mimetra.appinfo.FacebookPages;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.model.HintProgress;

/**
 * Has only static members, so every caller in the process shares the two cached layout fields
 * below.
 */
public class QuizResources {
    // Layout ids are resolved once and cached; -1 means not resolved yet
    private static int cachedLayout = -1;
    /**
     * Kept apart from cachedLayout so that the quiz and main layouts are each resolved on their
     * own first call.
     */
    private static int cachedMainLayout = -1;

    /**
     * After the first call the cached id is returned without looking at the Context, so the
     * context passed on that first call decides the layout for the rest of the process. The -1
     * sentinel only works while no layout id equals -1.
     */
    public static int getQuizLayout(Context context) {
        if (cachedLayout != -1) {
            return cachedLayout;
        }
        // Branches are tested in order and the first true predicate wins, so a page that matches
        // two branches gets the earlier layout. isProject8 shares this first branch with
        // isProject1.
        if (FacebookPages.isProject1(context) || FacebookPages.isProject8(context)) {
            cachedLayout = ResourceIds.ResIds.gtb_1_word_quiz_layout;
        } else if (FacebookPages.isProject3(context)) {
            cachedLayout = ResourceIds.ResIds.f4pics_word_quiz_layout;
        } else if (FacebookPages.isProject5(context)) {
            cachedLayout = ResourceIds.ResIds.riddle_1_word_quiz_layout;
        } else if (FacebookPages.isProject19(context)) {
            cachedLayout = ResourceIds.ResIds.riddle_2_word_quiz_layout;
        } else if (FacebookPages.isProject9(context)) {
            cachedLayout = ResourceIds.ResIds.f4pics1song_word_quiz_layout;
        } else if (FacebookPages.isProject10(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) ||FacebookPages.isProject25(context)) {
            cachedLayout = ResourceIds.ResIds.loqz_quiz_layout;
        } else if (FacebookPages.isProject26Or27Or30(context))  {
            cachedLayout = ResourceIds.ResIds.emojiq_1_quiz_layout;
        } else if (FacebookPages.isProject32(context) || FacebookPages.isProject20(context)) {
            cachedLayout = ResourceIds.ResIds.icom_5_quiz_layout;
        } else if (FacebookPages.isProject28(context)) {
            cachedLayout = ResourceIds.ResIds.gtb_5_word_quiz_layout;
        } else {
            // Any page not named above, including one that matches no predicate at all, gets
            // word_quiz_layout, and that id is cached like the others.
            cachedLayout = ResourceIds.ResIds.word_quiz_layout;
        }

        return cachedLayout;
    }

    /**
     * Uses the same caching scheme as getQuizLayout but its own page grouping. For example, an
     * isProject8 page gets gtb_1_word_quiz_layout from getQuizLayout but gtb_2_main here.
     */
    public static int getMainLayout(Context context) {
        if (cachedMainLayout != -1) {
            return cachedMainLayout;
        }

        if (FacebookPages.isProject3(context)) {
            cachedMainLayout = ResourceIds.ResIds.f4pics_main;
        } else if (FacebookPages.isProject8(context) || FacebookPages.isProject10(context)) {
            cachedMainLayout = ResourceIds.ResIds.gtb_2_main;
        } else if (FacebookPages.isProject15(context) || FacebookPages.isProject16(context)) {
            cachedMainLayout = ResourceIds.ResIds.gtb_3_main;
        } else if (FacebookPages.isProject19(context)) {
            cachedMainLayout = ResourceIds.ResIds.riddle_main;
        } else if (FacebookPages.isProject20(context)) {
            cachedMainLayout = ResourceIds.ResIds.fblq_3_main;
        } else if (FacebookPages.isProject21(context)) {
            cachedMainLayout = ResourceIds.ResIds.icom_4_main;
        } else if (FacebookPages.isProject32(context)) {
            cachedMainLayout = ResourceIds.ResIds.icom_5_main;
        } else if (FacebookPages.isProject22(context)) {
            cachedMainLayout = ResourceIds.ResIds.gtb_4_main;
        } else if (FacebookPages.isProject28(context)) {
            cachedMainLayout = ResourceIds.ResIds.gtb_5_main;
        } else if (FacebookPages.isProject25(context)) {
            cachedMainLayout = ResourceIds.ResIds.movq_1_main;
        } else if (FacebookPages.isProject26Or27Or30(context)) {
            cachedMainLayout = ResourceIds.ResIds.emojiq_1_main;
        } else {
            // The generic main layout covers every page without its own branch, such as isProject1
            // or isProject5.
            cachedMainLayout = ResourceIds.ResIds.main;
        }
        return cachedMainLayout;
    }

    /**
     * Not cached, so each call re-runs the predicates. Only three style ids can be returned.
     */
    public static int getWidgetIconStyle(Context context) {
        if (FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject25(context)) {
            return ResourceIds.ResIds.widget_icon_list_item_style_2;
        } else if (FacebookPages.isProject26Or27Or30(context)) {
            return ResourceIds.ResIds.widget_icon_list_item_style_emoji_3;
        }
        return ResourceIds.ResIds.widget_icon_list_item_style_1;
    }

    /**
     * True where getWidgetIconStyle gives a style whose cell draws its own border.
     */
    public static boolean hasBorder(Context context) {
        // Compares against the fallback id instead of listing pages, so moving a page into a
        // styled branch of getWidgetIconStyle changes this result as well. Today it is true for
        // isProject22, 28 and 25 and for isProject26Or27Or30.
        return getWidgetIconStyle(context) != ResourceIds.ResIds.widget_icon_list_item_style_1;
    }

    /**
     * Uses the same ten checks as getDialogFreeCoins, getDialogStoreWord and getDialogUnlockLevel.
     * Changing one list without the others would mix the _2 and plain dialog layouts on a single
     * page.
     */
    public static int getDialogOption(Context context) {
        if (FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject19(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return ResourceIds.ResIds.dialog_option_2;
        }
        return ResourceIds.ResIds.dialog_option;
    }

    /**
     * Only isProject19 gets the alternate helper dialog. Every other page, including those given
     * the _2 option dialogs above, keeps dialog_helper.
     */
    public static int getDialogHelper(Context context) {
        if (FacebookPages.isProject19(context)) {
            return ResourceIds.ResIds.dialog_helper_2;
        }
        return ResourceIds.ResIds.dialog_helper;
    }

    /**
     * Same page list as getDialogOption, so a page gets the _2 free-coins layout exactly when it
     * gets the _2 option layout.
     */
    public static int getDialogFreeCoins(Context context) {
        if (FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject19(context) || FacebookPages.isProject20(context)|| FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return ResourceIds.ResIds.dialog_free_coins_2;
        }
        return ResourceIds.ResIds.dialog_free_coins;
    }

    /**
     * Same page list as getDialogOption and getDialogFreeCoins.
     */
    public static int getDialogStoreWord(Context context) {
        if (FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject19(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return ResourceIds.ResIds.dialog_store_word_2;
        }
        return ResourceIds.ResIds.dialog_store_word;
    }

    /**
     * Same page list again, so all four dialog getters switch together.
     */
    public static int getDialogUnlockLevel(Context context) {
        if (FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject19(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return ResourceIds.ResIds.dialog_unlock_level_2;
        }
        return ResourceIds.ResIds.dialog_unlock_level;
    }

    // Integer.MIN_VALUE means no specific color
    public static int getBackgroundColor(Context context) {
        // The white list is checked before every other branch, so a page here gets white even if a
        // later branch would also match it.
        if (FacebookPages.isProject1(context) || FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject6(context) || FacebookPages.isProject8(context) || FacebookPages.isProject9(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject16(context) || FacebookPages.isProject26Or27Or30(context)) {
            return Color.WHITE;
        }
        if (FacebookPages.isProject15(context) || FacebookPages.isProject21(context)) {
            return Color.BLACK;
        } else if (FacebookPages.isProject22(context)) {
            // Colors read through the context's Resources follow the app's color resources, while
            // the WHITE, BLACK, RED and GREEN constants are fixed ARGB values.
            return context.getResources().getColor(ResourceIds.ColorIds.brown);
        } else if (FacebookPages.isProject32(context) || FacebookPages.isProject20(context)) {
            return context.getResources().getColor(ResourceIds.ColorIds.gray_2);
        } else if (FacebookPages.isProject25(context)) {
            return context.getResources().getColor(ResourceIds.ColorIds.brown_2);
        } else if (FacebookPages.isProject28(context)) {
            return context.getResources().getColor(Colors.brownColor);
        }
        // Callers must test for this sentinel before they apply the value, because
        // Integer.MIN_VALUE is itself a representable ARGB int and would otherwise be drawn as a
        // color.
        return Integer.MIN_VALUE;
    }

    /**
     * Checks the same seventeen pages as hasAnyVariant, so it returns RED exactly when
     * hasAnyVariant is true and the sentinel otherwise.
     */
    public static int getErrorColor(Context context) {
        if (FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject9(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return Color.RED;
        }
        return Integer.MIN_VALUE;

    }

    public static int getSuccessColor(Context context) {
        // Together with the isProject32/isProject20 branch below, this covers the same seventeen
        // pages as hasAnyVariant, so the sentinel is returned only where hasAnyVariant is false.
        if (FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject9(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return Color.GREEN;
        } else if (FacebookPages.isProject32(context) || FacebookPages.isProject20(context)) {
            // These two pages take green_3 from resources instead of the plain green constant.
            return context.getResources().getColor(ResourceIds.ColorIds.green_3);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Pages absent here, such as isProject2 and isProject3, get Integer.MIN_VALUE from both
     * getErrorColor and getSuccessColor.
     */
    public static boolean hasAnyVariant(Context context) {
        return FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject9(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * Rewrites a resource name in one of three ways or returns it unchanged. For example, "abc"
     * becomes "_icon_abc" on isProject2/6 pages, "icon_level_unlock" on isProject5/19/26Or27Or30
     * pages, "_abc" on the pages in the third list, and stays "abc" everywhere else.
     */
    public static String prefixResourceName(Context context, String name) {
        if (FacebookPages.isProject2(context) || FacebookPages.isProject6(context)) {
            name = "_icon_" +name;
        } else if (FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject26Or27Or30(context)) {
            // The incoming name is discarded, so every call on these pages resolves to the same
            // resource whatever name was passed.
            name = "icon_level_unlock";
        } else if (FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context)) {
            name = "_"+name;
        }
        return name;
    }

    /**
     * Builds the share text asking others for help. Branches that return fixed text never read
     * hintProgress, and only the branches that format letter counts, categories or answer letters
     * call into it.
     */
    public static String getAskFriendsText(Context context, HintProgress hintProgress) {
        if (FacebookPages.isProject3(context)) {
            return "What's the word in this pictures?";
        } else if (FacebookPages.isProject5(context) || FacebookPages.isProject19(context)) {
            return "Guess The Riddle:";
        } else if (FacebookPages.isProject2(context) || FacebookPages.isProject6(context) || FacebookPages.isProject11(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject25(context)) {
            // The letter count comes from the size of getLetters(), not from the number of answer
            // entries that are joined below.
            int numberLetters = hintProgress.getLetters().size();
            StringBuilder builder = new StringBuilder();
            String[] answerChars = LetterUtils.toLetterArray(hintProgress.getAnswerChars());
            // Each entry is followed by a space, so the bracket content ends with a trailing
            // space. For example, the entries A, B, C give "[A B C ]".
            for (String c : answerChars) {
                builder.append(c).append(" ");
            }
            // Positional arguments: %1$s is the letter count and %2$s the category name. For
            // example, 5 letters in a category named Brands gives "Help guess the 5 letter Brands
            // in [...]".
            return String.format("Help guess the %1$s letter %2$s in [%3$s]", numberLetters, hintProgress.getCategoryName(context), builder.toString());
        } else if (FacebookPages.isProject26Or27Or30(context)) {
            // The positional indexes put the category (%2$s) before the count (%1$s). The text
            // ends with "from " and nothing after it.
            return String.format("Emoji Quiz: Can you guess the %2$s? Pick %1$s letters from ", hintProgress.getLetters().size(), hintProgress.getCategoryName(context));
        } else if (FacebookPages.isProject9(context)) {
            return "What's the song in this pictures?";
        } else if (FacebookPages.isProject10(context)) {
            return "What's the car brand?";
        } else if (FacebookPages.isProject20(context)) {
            return "Guess the football team logo?";
        } else if (FacebookPages.isProject28(context) || FacebookPages.isProject22(context)) {
            // Only the letter count is formatted in, so the result ends with "letters)? "
            // including its trailing space.
            return String.format("I'm stuck! Can you help to guess this logo(%1$s letters)? ", hintProgress.getLetters().size());
        }
        // The fallback text is used for every page that no branch above names.
        return "I'm stuck! Can you help to guess activity logo?";
    }

    /**
     * A plain OR with no default, so pages that match none of the predicates get false.
     */
    public static boolean showsLittleTopBar(Context context) {
        return FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject28(context) || FacebookPages.isProject11(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject5(context) || FacebookPages.isProject26Or27Or30(context);
    }

    public static boolean usesAmazonStoreUrl(Context context) {
        return FacebookPages.isProject2(context) || FacebookPages.isProject8(context) || FacebookPages.isProject1(context) || FacebookPages.isProject15(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * Membership overlaps isBrandVariant only at isProject8.
     */
    public static boolean isGtbVariant(Context context) {
        return FacebookPages.isProject2(context) || FacebookPages.isProject6(context) || FacebookPages.isProject8(context) || FacebookPages.isProject11(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context);
    }

    public static boolean isBrandVariant(Context context) {
        return FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject10(context);
    }

    /**
     * Shares isProject3 with isPicsVariant. The two differ only in whether isProject9 or
     * isProject19 is added.
     */
    public static boolean is4PicsGame(Context context) {
        return FacebookPages.isProject3(context) || FacebookPages.isProject9(context);
    }

    public static boolean isPicsVariant(Context context) {
        return FacebookPages.isProject3(context) || FacebookPages.isProject19(context);
    }

    /**
     * Excludes isProject3, 5, 9, 19 and 26Or27Or30, so those pages and any unmatched page report
     * no hints.
     */
    public static boolean hasHints(Context context) {
        return FacebookPages.isProject2(context) || FacebookPages.isProject1(context) || FacebookPages.isProject6(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context);
    }

    public static boolean hasQuizImage(Context context) {
        return FacebookPages.isProject2(context) || FacebookPages.isProject1(context) || FacebookPages.isProject3(context) || FacebookPages.isProject6(context) || FacebookPages.isProject8(context) || FacebookPages.isProject9(context) || FacebookPages.isProject10(context) || FacebookPages.isProject11(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * Written as a negation, so it is true for every page except the three excluded ones,
     * including pages that match no predicate.
     */
    public static boolean showsIconImageInIconList(Context context) {
        return !FacebookPages.isProject5(context) && !FacebookPages.isProject19(context) && !FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * Covers the same pages for which getThumbFolder returns a non-null folder.
     */
    public static boolean hasContentImagesInAssets(Context context) {
        return FacebookPages.isProject9(context) || FacebookPages.isProject16(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject25(context) || FacebookPages.isProject11(context);
    }

    /**
     * Only isProject3 and isProject9 use JPEG. Every other page, whether listed elsewhere or not,
     * gets ".png".
     */
    public static String getImageExtension(Context context) {
        if (FacebookPages.isProject3(context) || FacebookPages.isProject9(context)) {
            return ".jpg";
        }
        return ".png";
    }

    /**
     * Returns a non-null folder exactly for the pages listed in hasContentImagesInAssets, and null
     * otherwise, so callers must check for null before concatenating.
     */
    public static String getThumbFolder(Context context) {
        if (FacebookPages.isProject26Or27Or30(context)) {
            return "emoji_tn/";
        } else if (FacebookPages.isProject32(context) || FacebookPages.isProject9(context)) {
            return "pics/";
        } else if (FacebookPages.isProject8(context)) {
            return "pics_tn/";
        } else if (FacebookPages.isProject1(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject16(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject11(context)) {
            return "pics_lg/";
        }
        return null;
    }

    /**
     * Non-null for the hasContentImagesInAssets pages except isProject9, which has a thumb folder
     * but no image folder here.
     */
    public static String getImageFolder(Context context) {
        if (FacebookPages.isProject32(context)) {
            return "pics/";
        } else if (FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject10(context) || FacebookPages.isProject16(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject11(context)) {
            return "pics_lg/";
        }
        return null;
    }

    /**
     * Listed pages build the path from getImageFolder and getThumbName, not from getThumbFolder.
     * For example, an isProject28 page with the thumb name "x" gets "pics_lg/x.png". Every other
     * page gets getBaseName() as is.
     */
    public static String getThumbImagePath(Context context, HintProgress hintProgress) {
        if (FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject20(context)) {
            return getImageFolder(context) + hintProgress.getThumbName() + getImageExtension(context);
        }
        return hintProgress.getBaseName();
    }

    /**
     * Both branches build the same folder + base name + extension path, and every page in them has
     * a non-null getImageFolder. For example, isProject32 with the base name "b" gives
     * "pics/b.png", and isProject11 gives "pics_lg/b.png".
     */
    public static String getAnswerImagePath(Context context, HintProgress hintProgress) {
        if (FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject16(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context)) {
            return getImageFolder(context) + hintProgress.getBaseName() + getImageExtension(context);
        } else if(FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject25(context) || FacebookPages.isProject11(context)) {
            return getImageFolder(context) + hintProgress.getBaseName() + getImageExtension(context);
        }
        return hintProgress.getBaseName();
    }

    /**
     * The folder and name differ by page. isProject26Or27Or30 uses getAnswerImage() instead of the
     * base name, giving "emoji_tn/<answer>.png". isProject9 appends no extension, giving
     * "pics/<base>". isProject8 takes getImageFolder, "pics_lg/", instead of its "pics_tn/" thumb
     * folder.
     */
    public static String getBigImagePath(Context context, HintProgress hintProgress) {
        if (FacebookPages.isProject26Or27Or30(context)) {
            return getThumbFolder(context) + hintProgress.getAnswerImage() + getImageExtension(context);
        } else if (FacebookPages.isProject16(context) || FacebookPages.isProject32(context) || FacebookPages.isProject1(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject10(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject11(context)) {
            return getThumbFolder(context) + hintProgress.getBaseName() + getImageExtension(context);
        } else if (FacebookPages.isProject9(context)) {
            return getThumbFolder(context) + hintProgress.getBaseName();
        } else if (FacebookPages.isProject8(context)) {
            return getImageFolder(context) + hintProgress.getBaseName() + getImageExtension(context);
        }
        return hintProgress.getBaseName();
    }

    /**
     * Pages in this list have an image folder from getImageFolder, and with isProject32 they
     * include every page that getMainLayout gives a dedicated layout apart from isProject3, 16, 19
     * and 21.
     */
    public static boolean isIconListVariant(Context context) {
        return FacebookPages.isProject10(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject32(context);
    }

    /**
     * A single-page check, equivalent to calling isProject28 directly.
     */
    public static boolean isGtbFiveVariant(Context context) {
        return FacebookPages.isProject28(context);
    }

    /**
     * The same three pages that getThumbImagePath routes through getImageFolder and getThumbName.
     */
    public static boolean isBrandOrFootball(Context context) {
        return FacebookPages.isProject10(context) || FacebookPages.isProject20(context) || FacebookPages.isProject28(context);
    }

    public static boolean isGtbFourOrFive(Context context) {
        return FacebookPages.isProject22(context) || FacebookPages.isProject28(context);
    }

    /**
     * A plain OR, so pages such as isProject2, 3, 6, 9, 15 and 19, and any unmatched page, get
     * false.
     */
    public static boolean isNonPlainVariant(Context context) {
        return FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject10(context) || FacebookPages.isProject20(context) || FacebookPages.isProject11(context) || FacebookPages.isProject5(context);
    }

    public static boolean showsTopBarInMainActivity(Context context) {
        // A negation like showsIconImageInIconList: unknown pages count as standard.
        return !FacebookPages.isProject21(context) && !FacebookPages.isProject22(context) && !FacebookPages.isProject28(context) && !FacebookPages.isProject25(context) && !FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * isProject1, 2, 3 and 5 are not listed, so they and any unmatched page get false.
     */
    public static boolean hasSecondFbPageToLike(Context context) {
        return FacebookPages.isProject6(context) || FacebookPages.isProject8(context) || FacebookPages.isProject9(context) || FacebookPages.isProject11(context) || FacebookPages.isProject15(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject32(context) || FacebookPages.isProject19(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context) || FacebookPages.isProject10(context) || FacebookPages.isProject26Or27Or30(context);
    }

    public static boolean isRiddleOrTwoVariant(Context context) {
        return FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject21(context) || FacebookPages.isProject16(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject25(context);
    }

    /**
     * A subset of isRiddleOrTwoVariant except for isProject21, which appears in both lists.
     */
    public static boolean hasOnlyOneHint(Context context) {
        return FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject25(context);
    }

    public static boolean isMainOrPlainPair(Context context) {
        // Only isProject15 and isProject16 return true.
        return FacebookPages.isProject15(context) || FacebookPages.isProject16(context);
    }

    public static boolean isGtbOrIcon(Context context) {
        return FacebookPages.isProject28(context) || FacebookPages.isProject22(context) || FacebookPages.isProject8(context) || FacebookPages.isProject10(context);
    }

    public static boolean isBasicOrRiddle(Context context) {
        return FacebookPages.isProject1(context) || FacebookPages.isProject21(context);
    }

    /**
     * The first matching branch wins, so the order matters for any page that several branches
     * name. Pages that no branch names get candButtonText.
     */
    public static int getButtonTextStyle(Context context) {
        if (FacebookPages.isProject11(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject25(context) || FacebookPages.isProject20(context)) {
            return ResourceIds.ButtonColorIds.normalButtonBoldText;
        } else if (FacebookPages.isProject1(context) || FacebookPages.isProject28(context)) {
            return ResourceIds.ButtonColorIds.candButtonTextNoShadow;
        } else if (FacebookPages.isProject6(context)) {
            return ResourceIds.ButtonColorIds.candButtonBoldText2;
        } else if (FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject22(context)) {
            return ResourceIds.ButtonColorIds.normalButtonBoldTextNoShadow;
        }
        return ResourceIds.ButtonColorIds.candButtonText;
    }

    /**
     * Returns a path relative to the app's assets, or null for pages without a listed font, so
     * callers must skip custom typefaces when it is null.
     */
    public static String getFontPath(Context context) {
        if (FacebookPages.isProject10(context)) {
            return "fonts/TitanOne-Regular.ttf";
        } else if (FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject16(context) || FacebookPages.isProject25(context) || FacebookPages.isProject26Or27Or30(context)) {
            return "fonts/TamilSangamBold.ttf";
        }
        return null;
    }

    /**
     * Covers eighteen checks. isProject11 and unmatched pages are the cases that get false.
     */
    public static boolean showsDialogsAsActivities(Context context) {
        return FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context) || FacebookPages.isProject22(context) || FacebookPages.isProject28(context) || FacebookPages.isProject2(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject5(context) || FacebookPages.isProject19(context) || FacebookPages.isProject25(context) || FacebookPages.isProject10(context) || FacebookPages.isProject26Or27Or30(context) || FacebookPages.isProject3(context) || FacebookPages.isProject9(context);
    }

    public static boolean isNotPromoPackage(Context context) {
        // isProject3 is true whatever its package, while isProject5 is true only when the package
        // name is anything other than exactly "app.promo". Every other page gets false.
        return FacebookPages.isProject3(context) || (FacebookPages.isProject5(context) && !context.getPackageName().equals("app.promo"));
    }

    /**
     * Pages matching the first check and pages that match neither list both get the ask_logo
     * string, so only the five pages in the second check get ask_icon.
     */
    public static int getTwitterAskStringId(Context context) {
        if (FacebookPages.isProject1(context) || FacebookPages.isProject8(context) || FacebookPages.isProject15(context)) {
            return ResourceIds.StringIds.twitter_web_intent_ask_logo;
        }
        // Reached only by pages not caught by the first check, so a page in both lists would still
        // get ask_logo.
        if (FacebookPages.isProject2(context) || FacebookPages.isProject6(context) || FacebookPages.isProject16(context) || FacebookPages.isProject21(context) || FacebookPages.isProject32(context)) {
            return ResourceIds.StringIds.twitter_web_intent_ask_icon;
        }
        return ResourceIds.StringIds.twitter_web_intent_ask_logo;
    }

    public static boolean isWordOrMovie(Context context) {
        // Pages here get "icon_level_unlock" from prefixResourceName whatever name is passed.
        return FacebookPages.isProject19(context) || FacebookPages.isProject5(context) || FacebookPages.isProject26Or27Or30(context);
    }

    public static boolean isPicsOrBasicOrEmoji(Context context) {
        // These pages share getAnswerImagePath's first branch. isProject32 and isProject20 also
        // share the gray_2 background and green_3 success color.
        return FacebookPages.isProject32(context) || FacebookPages.isProject20(context) || FacebookPages.isProject26Or27Or30(context);
    }

    /**
     * A negation, so any page other than isProject1, 8 and 10, including an unmatched one, counts
     * as true. It is the exact complement of isBrandVariant.
     */
    public static boolean isNotBasicVariant(Context context) {
        return !FacebookPages.isProject1(context) && !FacebookPages.isProject8(context) && !FacebookPages.isProject10(context);
    }
}
