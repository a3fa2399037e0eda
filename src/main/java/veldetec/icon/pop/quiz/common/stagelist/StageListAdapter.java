/*
 * Binds a list of quiz stages, with at most one promotional row, into rows for an Android list
 * view. The constructor checks which app variant is running and fills a static table of per-stage
 * image keys. For the variant that uses category layouts, it also fills a table of category icons
 * and builds "Lv" labels. getView turns each list position into a stage index by skipping the
 * promo row, then uses that index to read those tables. Stage rows show a thumbnail, the lock
 * state, the solved count and either an unlock hint or a progress bar, with text styling chosen
 * per variant. The promo row is built and logged through NativeAdHandler, and recycled views are
 * sorted by whether they contain stage_layout.
 */
package veldetec.icon.pop.quiz.common.stagelist;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.tracking.AdTracker;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.ads.nativead.NativeAdHandler;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.Colors;
import veldetec.icon.pop.quiz.common.model.LetterSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from items, a mixed list of LetterSet stages plus, at specialPosition, one PromoApp;
 * every other position is cast to LetterSet when bound.
 */
public class StageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<Object> items;
    /**
     * Being static, this table is shared by every adapter instance and keeps its entries between
     * them. Each loader writes only the indices its variant uses, and getView reads it by stage
     * index, not by list position.
     */
    private static String[] iconKeys = new String[42];
    /**
     * List index of the promo row, or -1 when there is none. getView uses it to pick the row type
     * and to shift later positions down by one.
     */
    private int specialPosition = -1;
    /**
     * Running count per category, used only while building levelLabels. Once it is non-empty, it
     * also stops buildLevelLabels from running again.
     */
    private HashMap<String, Integer> levelCounts = new HashMap<>();
    /**
     * Indexed by a stage's order among the LetterSet items, with the promo row excluded, the same
     * way iconKeys is read; there are 42 slots.
     */
    private String[] levelLabels = new String[42];
    /**
     * Category icon names for the category-layout variant, parallel to iconKeys and filled only by
     * initCategoryData.
     */
    private String[] categoryIconNames = new String[42];

    /**
     * specialPosition must be the list index of the PromoApp item, or -1. The isProjectN checks
     * run in order and only the first match loads its table, so an app matching two checks gets
     * the earlier table. An app matching none leaves the static table exactly as it already is.
     */
    public StageListAdapter(Activity activity, ArrayList<Object> items, int specialPosition) {
        this.activity = activity;
        this.items = items;
        this.specialPosition = specialPosition;
        this.inflater = LayoutInflater.from(activity);

        // Each app variant has its own table of stage icon keys
        if (FacebookPages.isProject1(activity)) {
            // Word keys rather than numeric ones; like every key, they pass through
            // QuizResources.prefixResourceName before use in getView.
            loadBrandIcons();
        } else if (FacebookPages.isProject2(activity)) {
            loadProject2IconKeys();
        } else if (FacebookPages.isProject3(activity)) {
            loadPopNames();
        } else if (FacebookPages.isProject9(activity)) {
            loadSongNames();
        } else if (FacebookPages.isProject6(activity)) {
            loadProject6IconKeys();
        } else if (FacebookPages.isProject8(activity)) {
            initCategoryData();
            // Labels are built once from the items given to this constructor; updateItems does not
            // rebuild them.
            buildLevelLabels();
        } else if (FacebookPages.isProject10(activity)) {
            loadProject10IconKeys();
        } else if (FacebookPages.isProject11(activity)) {
            loadProject11IconKeys();
        } else if (FacebookPages.isProject15(activity)) {
            loadProject15IconKeys();
        } else if (FacebookPages.isProject22(activity)) {
            loadProject22IconKeys();
        } else if (FacebookPages.isProject28(activity)) {
            loadProject28IconKeys();
        } else if (FacebookPages.isProject16(activity)) {
            loadProject16IconKeys();
        } else if (FacebookPages.isProject20(activity)) {
            loadProject20IconKeys();
        } else if (FacebookPages.isProject21(activity)) {
            loadProject21IconKeys();
        } else if (FacebookPages.isProject32(activity)) {
            loadProject32IconKeys();
        } else if (FacebookPages.isProject25(activity)) {
            loadProject25IconKeys();
        }
    }

    /**
     * Builds labels of the form "N.category (LvK)": N counts LetterSet items in list order, and K
     * counts how many sets of that category have appeared so far. Example: items [LetterSet
     * "Cars", PromoApp, LetterSet "Food", LetterSet "Cars"] give "1.Cars (Lv1)", "2.Food (Lv1)"
     * and "3.Cars (Lv2)" at indices 0, 1 and 2.
     */
    private void buildLevelLabels() {
        if (levelCounts == null) {
            levelCounts = new HashMap<>();
            levelLabels = new String[42];
        }
        // Runs only while the count map is empty, so a second call keeps the first set of labels.
        if (levelCounts.size() <= 0) {
            // Starts at -1 so the first LetterSet lands at index 0. Non-LetterSet items do not
            // advance it, which keeps label indices in step with the shifted positions in getView.
            int setCounter = -1;
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof LetterSet) {
                    setCounter++;
                    LetterSet letterSet = (LetterSet) obj;
                    Integer count = levelCounts.get(letterSet.category);
                    // Java evaluates + left to right, so setCounter + 1 is added as numbers before
                    // the string joins: setCounter 0 gives "1." rather than "01.".
                    String label = setCounter + 1 + "." + letterSet.category + " (Lv";
                    // The first set seen in a category gets level 1. Later ones get the
                    // pre-incremented count, so the third "Cars" set stores and shows 3.
                    if (count == null) {
                        levelCounts.put(letterSet.category, 1);
                        label += "1)";
                    } else {
                        levelCounts.put(letterSet.category, ++count);
                        label += (count + ")");
                    }
                    // The items list must hold at most 42 LetterSet entries, the length of
                    // levelLabels.
                    levelLabels[setCounter] = label;
                }
            }
        }
    }

    /**
     * Fills all 42 stage slots, each with a thumbnail key and a category icon name. From index 23
     * the thumbnail keys start again at icon_categ_1, while the category names follow their own
     * order. Index 0 and index 23 therefore share a thumbnail key but show different category
     * icons.
     */
    private void initCategoryData() {
        iconKeys[0] = "icon_categ_1";
        categoryIconNames[0] = "ic_categ_airlines";

        iconKeys[1] = "icon_categ_2";
        categoryIconNames[1] = "ic_categ_banking";

        iconKeys[2] = "icon_categ_3";
        categoryIconNames[2] = "ic_categ_cars";

        iconKeys[3] = "icon_categ_4";
        categoryIconNames[3] = "ic_categ_cosmetics";

        iconKeys[4] = "icon_categ_5";
        categoryIconNames[4] = "ic_categ_drinks";

        iconKeys[5] = "icon_categ_6";
        categoryIconNames[5] = "ic_categ_elec";

        iconKeys[6] = "icon_categ_7";
        categoryIconNames[6] = "ic_categ_fashion";

        iconKeys[7] = "icon_categ_8";
        categoryIconNames[7] = "ic_categ_food";

        iconKeys[8] = "icon_categ_9";
        categoryIconNames[8] = "ic_categ_games";

        iconKeys[9] = "icon_categ_10";
        categoryIconNames[9] = "ic_categ_hotels";

        iconKeys[10] = "icon_categ_11";
        categoryIconNames[10] = "ic_categ_industry";

        iconKeys[11] = "icon_categ_12";
        categoryIconNames[11] = "ic_categ_it";

        iconKeys[12] = "icon_categ_13";
        categoryIconNames[12] = "ic_categ_media";

        iconKeys[13] = "icon_categ_14";
        categoryIconNames[13] = "ic_categ_music";

        iconKeys[14] = "icon_categ_15";
        categoryIconNames[14] = "ic_categ_orgs";

        iconKeys[15] = "icon_categ_16";
        categoryIconNames[15] = "ic_categ_others";

        iconKeys[16] = "icon_categ_17";
        categoryIconNames[16] = "ic_categ_petrol";

        iconKeys[17] = "icon_categ_18";
        categoryIconNames[17] = "ic_categ_pop";

        iconKeys[18] = "icon_categ_19";
        categoryIconNames[18] = "ic_categ_restaus";

        iconKeys[19] = "icon_categ_20";
        categoryIconNames[19] = "ic_categ_shops";

        iconKeys[20] = "icon_categ_21";
        categoryIconNames[20] = "ic_categ_sports";

        iconKeys[21] = "icon_categ_22";
        categoryIconNames[21] = "ic_categ_watches";

        iconKeys[22] = "icon_categ_23";
        categoryIconNames[22] = "ic_categ_webm";

        // The second cycle of thumbnail keys starts here, pairing reused keys with new categories.
        iconKeys[23] = "icon_categ_1";
        categoryIconNames[23] = "ic_categ_wine";

        iconKeys[24] = "icon_categ_2";
        categoryIconNames[24] = "ic_categ_cars";

        iconKeys[25] = "icon_categ_3";
        categoryIconNames[25] = "ic_categ_fashion";

        iconKeys[26] = "icon_categ_4";
        categoryIconNames[26] = "ic_categ_industry";

        iconKeys[27] = "icon_categ_5";
        categoryIconNames[27] = "ic_categ_food";

        iconKeys[28] = "icon_categ_6";
        categoryIconNames[28] = "ic_categ_media";

        iconKeys[29] = "icon_categ_7";
        categoryIconNames[29] = "ic_categ_others";

        iconKeys[30] = "icon_categ_8";
        categoryIconNames[30] = "ic_categ_shops";

        iconKeys[31] = "icon_categ_9";
        categoryIconNames[31] = "ic_categ_fashion";

        iconKeys[32] = "icon_categ_10";
        categoryIconNames[32] = "ic_categ_industry";

        iconKeys[33] = "icon_categ_11";
        categoryIconNames[33] = "ic_categ_sports";

        iconKeys[34] = "icon_categ_12";
        categoryIconNames[34] = "ic_categ_webm";

        iconKeys[35] = "icon_categ_13";
        categoryIconNames[35] = "ic_categ_industry";

        iconKeys[36] = "icon_categ_14";
        categoryIconNames[36] = "ic_categ_sports";

        iconKeys[37] = "icon_categ_15";
        categoryIconNames[37] = "ic_categ_cars";

        iconKeys[38] = "icon_categ_16";
        categoryIconNames[38] = "ic_categ_wine";

        iconKeys[39] = "icon_categ_17";
        categoryIconNames[39] = "ic_categ_airlines";

        iconKeys[40] = "icon_categ_18";
        categoryIconNames[40] = "ic_categ_it";

        iconKeys[41] = "icon_categ_19";
        categoryIconNames[41] = "ic_categ_banking";
    }

    /**
     * Writes indices 0 to 31 only; higher stages read whatever the static table already holds.
     */
    private void loadProject15IconKeys() {
        iconKeys[0] = "769";
        iconKeys[1] = "2360";
        iconKeys[2] = "1156";
        iconKeys[3] = "271";
        iconKeys[4] = "22";
        iconKeys[5] = "1059";
        iconKeys[6] = "100";
        iconKeys[7] = "475";
        iconKeys[8] = "624";
        iconKeys[9] = "548";
        iconKeys[10] = "335";
        iconKeys[11] = "2018";
        iconKeys[12] = "1271";
        iconKeys[13] = "1273";
        iconKeys[14] = "1395";
        iconKeys[15] = "2165";
        iconKeys[16] = "1132";
        iconKeys[17] = "410";
        iconKeys[18] = "555";
        iconKeys[19] = "937";
        iconKeys[20] = "1179";
        iconKeys[21] = "853";
        iconKeys[22] = "860";
        iconKeys[23] = "995";
        iconKeys[24] = "270";
        iconKeys[25] = "274";
        iconKeys[26] = "253";
        iconKeys[27] = "2226";
        iconKeys[28] = "970";
        iconKeys[29] = "1333";
        iconKeys[30] = "2151";
        iconKeys[31] = "210";
    }

    /**
     * Writes indices 0 to 34 of the shared table.
     */
    private void loadProject22IconKeys() {
        iconKeys[0] = "904";
        iconKeys[1] = "1411";
        iconKeys[2] = "769";
        iconKeys[3] = "877";
        iconKeys[4] = "624";
        iconKeys[5] = "46";
        iconKeys[6] = "230";
        iconKeys[7] = "2372";
        iconKeys[8] = "65";
        iconKeys[9] = "2404";
        iconKeys[10] = "494";
        iconKeys[11] = "1186";
        iconKeys[12] = "1140";
        iconKeys[13] = "490";
        iconKeys[14] = "892";
        iconKeys[15] = "1234";
        iconKeys[16] = "410";
        iconKeys[17] = "231";
        iconKeys[18] = "2089";
        iconKeys[19] = "2397";
        iconKeys[20] = "997";
        iconKeys[21] = "31";
        iconKeys[22] = "331";
        iconKeys[23] = "741";
        iconKeys[24] = "680";
        iconKeys[25] = "649";
        iconKeys[26] = "2295";
        iconKeys[27] = "1100";
        iconKeys[28] = "164";
        iconKeys[29] = "613";
        iconKeys[30] = "274";
        iconKeys[31] = "1293";
        iconKeys[32] = "192";
        iconKeys[33] = "137";
        iconKeys[34] = "844";
    }

    /**
     * Writes indices 0 to 36; the loaders with the fewest entries leave more of the 42 slots
     * untouched.
     */
    private void loadProject28IconKeys() {
        iconKeys[0] = "868";
        iconKeys[1] = "633";
        iconKeys[2] = "769";
        iconKeys[3] = "503";
        iconKeys[4] = "1068";
        iconKeys[5] = "1010";
        iconKeys[6] = "1173";
        iconKeys[7] = "895";
        iconKeys[8] = "22";
        iconKeys[9] = "613";
        iconKeys[10] = "731";
        iconKeys[11] = "329";
        iconKeys[12] = "53";
        iconKeys[13] = "646";
        iconKeys[14] = "793";
        iconKeys[15] = "438";
        iconKeys[16] = "312";
        iconKeys[17] = "893";
        iconKeys[18] = "2233";
        iconKeys[19] = "265";
        iconKeys[20] = "1293";
        iconKeys[21] = "607";
        iconKeys[22] = "2312";
        iconKeys[23] = "206";
        iconKeys[24] = "583";
        iconKeys[25] = "1132";
        iconKeys[26] = "860";
        iconKeys[27] = "384";
        iconKeys[28] = "1419";
        iconKeys[29] = "2256";
        iconKeys[30] = "2089";
        iconKeys[31] = "1225";
        iconKeys[32] = "2103";
        iconKeys[33] = "2239";
        iconKeys[34] = "483";
        iconKeys[35] = "1314";
        iconKeys[36] = "1035";
    }

    /**
     * Writes indices 0 to 27, using word keys instead of the numeric keys most other loaders use.
     */
    private void loadBrandIcons() {
        iconKeys[0] = "nike";
        iconKeys[1] = "batman";
        iconKeys[2] = "kfc";
        iconKeys[3] = "instagram";
        iconKeys[4] = "youtube";
        iconKeys[5] = "rolling_stones";
        iconKeys[6] = "twitter";
        iconKeys[7] = "shell";
        iconKeys[8] = "pepsi";
        iconKeys[9] = "bank_of_china";
        iconKeys[10] = "dominos_pizza";
        iconKeys[11] = "playboy";
        iconKeys[12] = "maestro";
        iconKeys[13] = "bluetooth";
        iconKeys[14] = "dodge";
        iconKeys[15] = "australianopen";
        iconKeys[16] = "mcdonalds";
        iconKeys[17] = "comedy_central";
        iconKeys[18] = "michelin";
        iconKeys[19] = "philips";
        iconKeys[20] = "mozilla";
        iconKeys[21] = "generalelectric";
        iconKeys[22] = "american_airlines";
        iconKeys[23] = "seven_eleven";
        iconKeys[24] = "cbs";
        iconKeys[25] = "umbro";
        iconKeys[26] = "googlemaps";
        iconKeys[27] = "hsbc";
    }

    /**
     * Writes indices 0 to 23 of the shared table.
     */
    private void loadProject11IconKeys() {
        iconKeys[0] = "1334";
        iconKeys[1] = "476";
        iconKeys[2] = "901";
        iconKeys[3] = "1380";
        iconKeys[4] = "733";
        iconKeys[5] = "1119";
        iconKeys[6] = "219";
        iconKeys[7] = "1393";
        iconKeys[8] = "644";
        iconKeys[9] = "741";
        iconKeys[10] = "1113";
        iconKeys[11] = "358";
        iconKeys[12] = "94";
        iconKeys[13] = "89";
        iconKeys[14] = "1100";
        iconKeys[15] = "1294";
        iconKeys[16] = "15";
        iconKeys[17] = "584";
        iconKeys[18] = "136";
        iconKeys[19] = "40";
        iconKeys[20] = "1295";
        iconKeys[21] = "695";
        iconKeys[22] = "647";
        iconKeys[23] = "1364";
    }

    /**
     * Writes indices 0 to 18 of the shared table.
     */
    private void loadProject2IconKeys() {
        iconKeys[0] = "89";
        iconKeys[1] = "60";
        iconKeys[2] = "820";
        iconKeys[3] = "630";
        iconKeys[4] = "404";
        iconKeys[5] = "567";
        iconKeys[6] = "78";
        iconKeys[7] = "596";
        iconKeys[8] = "553";
        iconKeys[9] = "1047";
        iconKeys[10] = "312";
        iconKeys[11] = "187";
        iconKeys[12] = "865";
        iconKeys[13] = "225";
        iconKeys[14] = "1086";
        iconKeys[15] = "59";
        iconKeys[16] = "495";
        iconKeys[17] = "25";
        iconKeys[18] = "369";
    }

    /**
     * Writes indices 0 to 24 of the shared table.
     */
    private void loadProject6IconKeys() {
        iconKeys[0] = "1260";
        iconKeys[1] = "632";
        iconKeys[2] = "1116";
        iconKeys[3] = "1314";
        iconKeys[4] = "404";
        iconKeys[5] = "439";
        iconKeys[6] = "594";
        iconKeys[7] = "252";
        iconKeys[8] = "1109";
        iconKeys[9] = "542";
        iconKeys[10] = "629";
        iconKeys[11] = "55";
        iconKeys[12] = "971";
        iconKeys[13] = "1149";
        iconKeys[14] = "661";
        iconKeys[15] = "1284";
        iconKeys[16] = "690";
        iconKeys[17] = "397";
        iconKeys[18] = "102";
        iconKeys[19] = "1282";
        iconKeys[20] = "180";
        iconKeys[21] = "922";
        iconKeys[22] = "637";
        iconKeys[23] = "689";
        iconKeys[24] = "936";
    }

    /**
     * Writes indices 0 to 31 of the shared table.
     */
    private void loadProject16IconKeys() {
        iconKeys[0] = "921";
        iconKeys[1] = "901";
        iconKeys[2] = "219";
        iconKeys[3] = "109";
        iconKeys[4] = "549";
        iconKeys[5] = "743";
        iconKeys[6] = "187";
        iconKeys[7] = "315";
        iconKeys[8] = "299";
        iconKeys[9] = "12";
        iconKeys[10] = "992";
        iconKeys[11] = "180";
        iconKeys[12] = "469";
        iconKeys[13] = "1041";
        iconKeys[14] = "1295";
        iconKeys[15] = "630";
        iconKeys[16] = "97";
        iconKeys[17] = "414";
        iconKeys[18] = "135";
        iconKeys[19] = "734";
        iconKeys[20] = "89";
        iconKeys[21] = "1086";
        iconKeys[22] = "915";
        iconKeys[23] = "4";
        iconKeys[24] = "285";
        iconKeys[25] = "242";
        iconKeys[26] = "838";
        iconKeys[27] = "50";
        iconKeys[28] = "1401";
        iconKeys[29] = "1413";
        iconKeys[30] = "1259";
        iconKeys[31] = "288";
    }

    /**
     * Writes indices 0 to 27 of the shared table.
     */
    private void loadProject21IconKeys() {
        iconKeys[0] = "705";
        iconKeys[1] = "6";
        iconKeys[2] = "513";
        iconKeys[3] = "927";
        iconKeys[4] = "851";
        iconKeys[5] = "528";
        iconKeys[6] = "865";
        iconKeys[7] = "838";
        iconKeys[8] = "1364";
        iconKeys[9] = "1418";
        iconKeys[10] = "219";
        iconKeys[11] = "608";
        iconKeys[12] = "346";
        iconKeys[13] = "122";
        iconKeys[14] = "526";
        iconKeys[15] = "1050";
        iconKeys[16] = "1116";
        iconKeys[17] = "208";
        iconKeys[18] = "274";
        iconKeys[19] = "310";
        iconKeys[20] = "552";
        iconKeys[21] = "676";
        iconKeys[22] = "1283";
        iconKeys[23] = "936";
        iconKeys[24] = "581";
        iconKeys[25] = "216";
        iconKeys[26] = "743";
        iconKeys[27] = "868";
    }

    /**
     * Writes indices 0 to 27 of the shared table.
     */
    private void loadProject32IconKeys() {
        iconKeys[0] = "145";
        iconKeys[1] = "971";
        iconKeys[2] = "476";
        iconKeys[3] = "815";
        iconKeys[4] = "10";
        iconKeys[5] = "921";
        iconKeys[6] = "846";
        iconKeys[7] = "16";
        iconKeys[8] = "1151";
        iconKeys[9] = "1107";
        iconKeys[10] = "906";
        iconKeys[11] = "927";
        iconKeys[12] = "661";
        iconKeys[13] = "540";
        iconKeys[14] = "1422";
        iconKeys[15] = "350";
        iconKeys[16] = "346";
        iconKeys[17] = "73";
        iconKeys[18] = "1371";
        iconKeys[19] = "901";
        iconKeys[20] = "782";
        iconKeys[21] = "550";
        iconKeys[22] = "1009";
        iconKeys[23] = "1021";
        iconKeys[24] = "842";
        iconKeys[25] = "1396";
        iconKeys[26] = "630";
        iconKeys[27] = "450";
    }

    /**
     * Writes indices 0 to 26 of the shared table.
     */
    private void loadProject25IconKeys() {
        iconKeys[0] = "59";
        iconKeys[1] = "976";
        iconKeys[2] = "289";
        iconKeys[3] = "1291";
        iconKeys[4] = "561";
        iconKeys[5] = "901";
        iconKeys[6] = "40";
        iconKeys[7] = "181";
        iconKeys[8] = "941";
        iconKeys[9] = "696";
        iconKeys[10] = "528";
        iconKeys[11] = "1041";
        iconKeys[12] = "1284";
        iconKeys[13] = "992";
        iconKeys[14] = "4";
        iconKeys[15] = "420";
        iconKeys[16] = "406";
        iconKeys[17] = "581";
        iconKeys[18] = "943";
        iconKeys[19] = "906";
        iconKeys[20] = "578";
        iconKeys[21] = "125";
        iconKeys[22] = "838";
        iconKeys[23] = "989";
        iconKeys[24] = "883";
        iconKeys[25] = "569";
        iconKeys[26] = "690";
    }

    /**
     * Writes indices 0 to 17 of the shared table.
     */
    private void loadProject20IconKeys() {
        iconKeys[0] = "27";
        iconKeys[1] = "86";
        iconKeys[2] = "8";
        iconKeys[3] = "73";
        iconKeys[4] = "89";
        iconKeys[5] = "49";
        iconKeys[6] = "61";
        iconKeys[7] = "268";
        iconKeys[8] = "304";
        iconKeys[9] = "429";
        iconKeys[10] = "92";
        iconKeys[11] = "118";
        iconKeys[12] = "419";
        iconKeys[13] = "110";
        iconKeys[14] = "1";
        iconKeys[15] = "85";
        iconKeys[16] = "82";
        iconKeys[17] = "47";
    }

    /**
     * Writes indices 0 to 20 with word keys.
     */
    private void loadPopNames() {
        iconKeys[0] = "pop_1";
        iconKeys[1] = "bug_2";
        iconKeys[2] = "capital_2";
        iconKeys[3] = "emotion_1";
        iconKeys[4] = "flush_1";
        iconKeys[5] = "goal_4";
        iconKeys[6] = "letter_1";
        iconKeys[7] = "mature_4";
        iconKeys[8] = "might_3";
        iconKeys[9] = "breeze_4";
        iconKeys[10] = "needle_2";
        iconKeys[11] = "nose_3";
        iconKeys[12] = "piece_4";
        iconKeys[13] = "breeze_3";
        iconKeys[14] = "sausage_4";
        iconKeys[15] = "shovel_2";
        iconKeys[16] = "sky_1";
        iconKeys[17] = "sole_4";
        iconKeys[18] = "squash_1";
        iconKeys[19] = "zeus_2";
        iconKeys[20] = "torch_3";
    }

    /**
     * Writes indices 0 to 30 with word keys.
     */
    private void loadSongNames() {
        iconKeys[0] = "night_moves_1";
        iconKeys[1] = "jump_around_1";
        iconKeys[2] = "born_to_be_wild_1";
        iconKeys[3] = "float_on_1";
        iconKeys[4] = "white_rabbit_1";
        iconKeys[5] = "little_wing_1";
        iconKeys[6] = "bubble_pop_1";
        iconKeys[7] = "fly_me_to_the_moon_4";
        iconKeys[8] = "animal_1";
        iconKeys[9] = "shine_1";
        iconKeys[10] = "london_bridge_3";
        iconKeys[11] = "hey_man_nice_shot_1";
        iconKeys[12] = "black_yellow_1";
        iconKeys[13] = "crawling_1";
        iconKeys[14] = "the_dragonfly_1";
        iconKeys[15] = "little_sister_1";
        iconKeys[16] = "valley_girl_1";
        iconKeys[17] = "hair_1";
        iconKeys[18] = "the_great_curve_3";
        iconKeys[19] = "ghost_town_1";
        iconKeys[20] = "running_on_empty_1";
        iconKeys[21] = "new_slang_1";
        iconKeys[22] = "cold_wind_4";
        iconKeys[23] = "candy_floss_2";
        iconKeys[24] = "sound_the_alarm_1";
        iconKeys[25] = "plastic_beach_2";
        iconKeys[26] = "kangaroo_court_1";
        iconKeys[27] = "half_of_my_heart_1";
        iconKeys[28] = "rabbit_heart_1";
        iconKeys[29] = "marble_house_1";
        iconKeys[30] = "big_cheese_1";
    }

    /**
     * Writes indices 0 to 11, the shortest numeric table here.
     */
    private void loadProject10IconKeys() {
        iconKeys[0] = "41";
        iconKeys[1] = "4";
        iconKeys[2] = "5";
        iconKeys[3] = "119";
        iconKeys[4] = "7";
        iconKeys[5] = "35";
        iconKeys[6] = "205";
        iconKeys[7] = "148";
        iconKeys[8] = "16";
        iconKeys[9] = "39";
        iconKeys[10] = "214";
        iconKeys[11] = "133";
    }

    /**
     * Replaces only the list and the promo index; the icon tables and levelLabels stay as built.
     * No change notification is sent here, so the list view redraws only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void updateItems(ArrayList<Object> items, int specialPosition) {
        this.items = items;
        this.specialPosition = specialPosition;
    }

    @Override
    public int getCount() {
        // The count includes the promo row, so a list with a promo has getCount() - 1 stage rows.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Read on every bind. For a locked stage, it decides whether the real thumbnail or the
        // lock image is shown.
        boolean showIcon = AppMetaDataHandler.getAppMetaData(activity).enabled;
        Object obj = items.get(pos);
        // Promo row: the item here is cast to PromoApp, so any other type at this index throws
        // ClassCastException.
        if (pos == specialPosition) {
            PromoApp promoApp = (PromoApp) obj;
            // No view type count is declared, so a recycled view may be a stage row. A view
            // containing stage_layout is replaced with a fresh ad view, while an earlier ad view
            // is reused as it is.
            if (view == null || view.findViewById(R.id.stage_layout) != null) {
                // Newly built views are registered with AdTracker once, when created, not each
                // time they are reused.
                view = NativeAdHandler.createAdItemView(activity, inflater, 2, promoApp, "HsAd_StageList_Click");
                AdTracker.getInstance(activity).trackView(view);
            }
            // Logged on every bind of the promo row, including each time scrolling brings it back.
            NativeAdHandler.recordAdShown(activity, promoApp, "HsAd_StageList_Show");
        } else {
            // The reuse rule mirrors the promo branch: only a view that already has stage_layout
            // is kept. The category variant inflates its own layout.
            LetterSet letterSet = (LetterSet) obj;
            if (view == null || view.findViewById(R.id.stage_layout) == null) {
                if (FacebookPages.isProject8(activity))
                    view = inflater.inflate(R.layout.stage_item_category_layout, null);
                else
                    view = inflater.inflate(R.layout.stage_item_layout, null);
                AdTracker.getInstance(activity).trackView(view);
            }
            // These lookups run on every bind. categoryIcon and lock are touched only inside the
            // category-variant branches below.
            View backgroundLayout = view.findViewById(R.id.stage_layout);
            View icon = view.findViewById(R.id.stage_icon);
            LinearLayout categoryIcon = view.findViewById(R.id.stage_category_icon);
            ImageView lock = view.findViewById(R.id.stage_lock_icon);
            TextView stageText = view.findViewById(R.id.tv_stage);
            TextView countText = view.findViewById(R.id.tv_icon_counts);
            TextView unlockInfoText = view.findViewById(R.id.text_unlock_info);

            // Positions after the promo item are shifted by one
            if (specialPosition != -1 && pos > specialPosition)
                pos -= 1;
            // After the shift, pos is the stage index. With specialPosition 3, list position 5
            // becomes 4, so the row reads iconKeys[4] and is labelled with stage number 5.
            // Positions before the promo row are unchanged.
            String iconKey = QuizResources.prefixResourceName(activity, iconKeys[pos]);

            // In the category layout the unlock hint is pinned to the parent's left edge. The rule
            // is added again on every bind and has no further effect after the first time.
            if (FacebookPages.isProject8(activity)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) unlockInfoText.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                unlockInfoText.setLayoutParams(lp);
            }

            // Locked stage: the background switches to the locked drawable. The category variant
            // also loads the stage thumbnail and its category icon from the thumb folder.
            if (letterSet.isLocked(activity.getApplicationContext())) {
                backgroundLayout.setBackgroundResource(R.drawable.lock_stage_bkground);
                if (FacebookPages.isProject8(activity)) {
                    icon.setBackgroundDrawable(ImageLoader.loadDrawable(activity, QuizResources.getThumbFolder(activity) + iconKey + QuizResources.getImageExtension(activity), true));
                    categoryIcon.setBackgroundDrawable(ImageLoader.loadDrawable(activity, QuizResources.getThumbFolder(activity) + categoryIconNames[pos] + QuizResources.getImageExtension(activity), true));
                    // A recycled row of an unlocked stage has its lock hidden.
                    lock.setVisibility(View.VISIBLE);
                }
                // Apps with content images in assets load thumbnails from the thumb folder; the others load by
                // key through ImageLoader.loadBitmap.
                if (showIcon) {
                    // For the category variant this replaces the thumbnail set just above. When
                    // showIcon is false, the else-if excludes that variant, so it keeps its
                    // thumbnail instead of the stage_lock image.
                    if (QuizResources.hasContentImagesInAssets(activity))
                        icon.setBackgroundDrawable(ImageLoader.loadDrawable(activity, QuizResources.getThumbFolder(activity) + iconKey + QuizResources.getImageExtension(activity), true));
                    else
                        icon.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), ImageLoader.loadBitmap(activity, iconKey)));
                } else if (!FacebookPages.isProject8(activity))
                    icon.setBackgroundResource(R.drawable.stage_lock);
            } else {
                // Unlocked stage: the image always loads, whatever showIcon says, either from the
                // thumb folder or from assets by key.
                if (QuizResources.hasContentImagesInAssets(activity))
                    icon.setBackgroundDrawable(ImageLoader.loadDrawable(activity, QuizResources.getThumbFolder(activity) + iconKey + QuizResources.getImageExtension(activity), true));
                else
                    icon.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(activity, iconKey));
                // Set on every bind so a recycled row from a locked stage loses its locked
                // background.
                backgroundLayout.setBackgroundResource(R.drawable.unlock_stage_bkground);
                // Only hidden here; this method never sets the icon background visible again.
                if (FacebookPages.isProjectWithoutIconBackground(activity) || FacebookPages.isProject19(activity))
                    view.findViewById(R.id.stage_icon_background).setVisibility(View.GONE);
                // Loads the category icon and hides the lock, undoing any locked state a recycled
                // row carries.
                if (FacebookPages.isProject8(activity)) {
                    categoryIcon.setBackgroundDrawable(ImageLoader.loadDrawable(activity, QuizResources.getThumbFolder(activity) + categoryIconNames[pos] + QuizResources.getImageExtension(activity), true));
                    lock.setVisibility(View.GONE);
                }
            }

            // Variants in this list switch all three text views to normalButtonText. The style is
            // applied before any color below, so the later setTextColor calls override its color.
            if (FacebookPages.isProject1(activity)
                    || FacebookPages.isProjectWithoutIconBackground(activity)
                    || FacebookPages.isProject19(activity)
                    || FacebookPages.isProject6(activity)
                    || FacebookPages.isProject9(activity)
                    || FacebookPages.isProject10(activity)
                    || FacebookPages.isProject11(activity)
                    || FacebookPages.isProject16(activity)
                    || FacebookPages.isProject21(activity)
                    || FacebookPages.isProject25(activity)) {
                stageText.setTextAppearance(activity, R.style.normalButtonText);
                countText.setTextAppearance(activity, R.style.normalButtonText);
                unlockInfoText.setTextAppearance(activity, R.style.normalButtonText);

                // -1 is the packed ARGB value 0xFFFFFFFF, opaque white; it stays unless one of the
                // two checks below picks a color.
                int color = -1;
                if (FacebookPages.isProject25(activity)) {
                    color = activity.getResources().getColor(R.color.brown_2);
                } else if (FacebookPages.isProject26Or27Or30(activity)) {
                    color = activity.getResources().getColor(R.color.gray_emoji_1);
                }

                // Only unlocked rows get this color; locked rows keep the style's color unless the
                // overrides below apply.
                if (!letterSet.isLocked(activity.getApplicationContext())) {
                    stageText.setTextColor(color);
                    countText.setTextColor(color);
                    unlockInfoText.setTextColor(color);
                }
            }

            // The category variant shows its built "N.category (LvK)" label. Other variants show
            // the R.string.stage text followed by the 1-based index, so stage index 4 shows 5.
            if (FacebookPages.isProject8(activity)) {
                stageText.setText(levelLabels[pos]);
            } else {
                stageText.setText(activity.getText(R.string.stage) + " " + (pos + 1));
            }
            // Shown as "solved / total", for example "7 / 9".
            countText.setText(letterSet.solvedCount + " / " + letterSet.totalCount);

            // 0 means no override here; as an ARGB value it would be fully transparent. These
            // per-variant colors are set after the block above, so for a variant in both lists
            // this value is the final color for all three texts.
            int color = 0;
            if (FacebookPages.isProject15(activity))
                color = activity.getResources().getColor(R.color.white);
            else if (FacebookPages.isProject22(activity))
                color = activity.getResources().getColor(R.color.brown);
            else if (FacebookPages.isProject25(activity))
                color = activity.getResources().getColor(R.color.brown_2);
            else if (FacebookPages.isProject28(activity))
                color = activity.getResources().getColor(Colors.brownColor);
            if (color != 0) {
                stageText.setTextColor(color);
                countText.setTextColor(color);
                unlockInfoText.setTextColor(color);
            }

            // The category variant tints only the stage title, gray when locked and orange when
            // open. This runs after every other color setting, so it has the last word.
            if (letterSet.isLocked(activity.getApplicationContext())) {
                if (FacebookPages.isProject8(activity)) {
                    stageText.setTextColor(activity.getResources().getColor(R.color.gray2));
                }
            } else {
                if (FacebookPages.isProject8(activity)) {
                    stageText.setTextColor(activity.getResources().getColor(R.color.orange));
                }
            }

            // Evaluated for locked and unlocked rows alike. getUnlockConditions must therefore
            // hold an entry at stageNumber - 1 for every stage past the first, or this line
            // throws.
            if (pos > 0) {
                // The formatted condition text is not shown
                String.format(activity.getText(R.string.stage_condition).toString(), LetterSet.getUnlockConditions(activity)[letterSet.stageNumber - 1]);
            }
            // Locked rows swap the progress bar for the unlock hint, and unlocked rows do the
            // reverse. Both branches set both views, so a recycled row never shows both.
            ProgressBar progressBar = view.findViewById(R.id.level_progress_bar);
            if (letterSet.isLocked(activity.getApplicationContext())) {
                progressBar.setVisibility(View.GONE);
                // The hint's count comes from getUnlockCondition for the shifted stage index, and
                // the text_icons string is its second argument.
                unlockInfoText.setText(String.format(activity.getText(R.string.guess_n_to_unlock_stage).toString(), LetterSet.getUnlockCondition(activity, pos), activity.getText(R.string.text_icons).toString()));
                unlockInfoText.setVisibility(View.VISIBLE);
            } else {
                unlockInfoText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The float cast avoids integer division. With 7 of 9 solved the ratio times 100
                // is 77.78, rounded to 78; dividing by 100 and multiplying by 100 gives 78.0,
                // which rounds to 78. With 0 of 0 the ratio is NaN, and Math.round turns it into
                // 0.
                progressBar.setProgress(Math.round(Math.round((float) letterSet.solvedCount / letterSet.totalCount * 100.0f) / 100.0f * 100));
            }
        }

        // Returns the fresh or recycled view, now bound to this position.
        return view;
    }
}
