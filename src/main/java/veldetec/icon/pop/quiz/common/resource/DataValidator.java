package veldetec.icon.pop.quiz.common.resource;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.image.ImageLoader;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.model.GtbItem;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.ImageCredit;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;

import java.util.ArrayList;

/**
 * Each check throws IllegalStateException at the first bad entry, so later entries are not
 * examined.
 */
public class DataValidator {
    public static void checkHints(Activity activity, ArrayList<HintProgress> words) {
        for (HintProgress word : words) {
            // A hint that is null, blank, or equal to "debug" or "na" (ignoring case and
            // surrounding spaces) counts as missing.
            if (word.hint1 == null ||
                    word.hint1.trim().equals("") ||
                    word.hint1.trim().equalsIgnoreCase("debug") ||
                    word.hint1.trim().equalsIgnoreCase("na")) {

                // This fails only for apps with hints. For other apps, bad hints pass without
                // error.
                if (QuizResources.hasHints(activity)) {
                    throw new IllegalStateException("Hint of word id - " + word.id +
                            " is [" + word.hint1 + "]null or empty, or is not initialized!");
                }
            }
        }
    }

    public static void checkPictures(Activity activity, GameProcessor gameProcessor, ArrayList<HintProgress> words) {
        // return immediately if the app has no quiz images
        if (!QuizResources.hasQuizImage(activity)) return;

        // check image names
        for (HintProgress word : words) {
            // Branches are tried in this order: the 4-pics games, then multi-image, then the
            // single-image fallback.
            if (QuizResources.is4PicsGame(activity)) {

                // check associated images
                ArrayList<ImageCredit> creditList = gameProcessor.getPicturesForWord(word);
                // The null test must stay first to avoid a NullPointerException. Any count other
                // than exactly 4 fails.
                if (creditList == null || creditList.size() == 0 || creditList.size() != 4) {
                    throw new IllegalStateException("Record of wordId of " + word.id +
                            " does not have (enough) matched pictures information in pictures table!");
                }

                // check image name are valid
                for (ImageCredit c : creditList) {
                    String imageName = c.imageName;
                    Bitmap matchedBitmap = ImageLoader.loadImage(activity, imageName);

                    if (matchedBitmap == null) {
                        throw new IllegalStateException(imageName + " does not exist in asset/resource folder!");
                    }
                }

            } else if (FacebookPages.isMultiImageVariant(activity)) {
                // check only image names are valid
                String[] names = ((GtbItem) word).getImageNames();
                // The cast above requires every word to be a GtbItem in this variant; otherwise a
                // ClassCastException is thrown.
                for (String name : names) {
                    Bitmap matchedBitmap = null;
                    // A thrown NotFoundException and a null bitmap are both reported as a missing
                    // image.
                    try {
                        matchedBitmap = ImageLoader.loadImage(activity, name);
                    } catch (Resources.NotFoundException nfe) {
                        throw new IllegalStateException(name + " does not exist in asset/resource folder!");
                    }

                    if (matchedBitmap == null) {
                        throw new IllegalStateException(name + " does not exist in asset/resource folder!");
                    }
                }
            } else {

                String fullImageName = word.getImageName();
                // check image names are valid

                Bitmap matchedBitmap = null;
                try {
                    String imagePath = QuizResources.getAnswerImagePath(activity, word);
                    // Apps with content images in assets load from a file path, while the others load by image
                    // name. In both cases the error message reports the image name.
                    if (QuizResources.hasContentImagesInAssets(activity)) {
                        matchedBitmap = ImageLoader.loadFileImage(activity, imagePath);
                    } else {
                        matchedBitmap = ImageLoader.loadImage(activity, fullImageName);
                    }
                } catch (Resources.NotFoundException nfe) {
                    throw new IllegalStateException(fullImageName + " does not exist in asset/resource folder!");
                }

                if (matchedBitmap == null) {
                    throw new IllegalStateException(fullImageName + " does not exist in asset/resource folder!");
                }
            }
        }
    }

    public static void checkAppStrings(Context context) {
        String shareText = (String) context.getText(StringIds.app_share_string);
        // Placeholders are compared ignoring case. The String cast fails if the resource holds
        // styled text.
        if (shareText.equalsIgnoreCase("FAKE_APP_STRING")) {
            throw new IllegalStateException("R.string.app_share_string has not been setup!");
        }
        String iconUrlText = (String) context.getText(StringIds.app_icon_url);
        if (iconUrlText.equalsIgnoreCase("FAKE_APP_ICON_URL")) {
            throw new IllegalStateException("R.string.app_icon_url has not been setup!");
        }
        String shortDescText = (String) context.getText(StringIds.app_short_desc);
        if (shortDescText.equalsIgnoreCase("FAKE_APP_SHORT_DESC")) {
            throw new IllegalStateException("R.string.app_short_desc has not been setup!");
        }
    }

    public static void checkFbPage2(Activity activity) {
        // check Facebook Like Page 2
        if (QuizResources.hasSecondFbPageToLike(activity)) {
            String pageUrl = FacebookPages.getPageUrl(activity);
            // A null or empty page URL fails, but only for apps with a second page to like.
            if (pageUrl == null || pageUrl.equals("")) {
                throw new IllegalStateException("The FB Like Page 2 has not been set! It's " + pageUrl);
            }
        }
    }
}
