/*
 * Holds one quiz word's answer and play state, and builds the letter tiles the player picks from.
 * The answer in word drives everything: getLetters drops separators, getAnswerLetters joins what
 * is left, buildLetterPool pads it with random vowels and consonants up to computeLetterSlots and
 * shuffles, and createLetterTiles turns the pool into tiles. Tile state is saved as four matching
 * strings, the letters plus "|"-separated states, positions and groups, which loadLetterTiles
 * reads back and checks against the answer. The answer-derived values are cached on first use, so
 * word must be set before any of them is called.
 */
package veldetec.icon.pop.quiz.common.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetra.config.AppConfig;
import com.mimetra.util.DebugLog;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class HintProgress implements Parcelable {
  /**
   * These are filler alphabets for the palette. pickRandom draws from them with replacement, and
   * buildLetterPool upper-cases each pick.
   */
  private static final String[] CONSONANTS = {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t",
      "v", "w", "x", "y", "z"};
  private static final String[] VOWELS = {"a", "e", "i", "o", "u"};

  public String thumbnailUrl, pictureUrl;
  public String imageName;
  public String wordText;
  public String word; // the answer to this word/icon; a "~" marks a word break
  public ArrayList<ImageCredit> pictures;
 
  public int id;
  public boolean isNew;
  public String alias, freeAnswer;
  public String hint1;
  public int difficultyLevel;
  public String category;
  public String source;
  public boolean skipped;
  public String note;
  public String tags;
  public String hint2, hint3;
  public boolean hint2Used, hint3Used;
  public boolean guessing;
  public int stage;
  public int score;
  public int wordIndex; // position within its stage's word list, set by WordsDb.getNextWordToGuess
  
  public String answerLetters; // the answer's letters without separators
  public String displayText;
  private ArrayList<String> answerLetterList; // excludes "~", hyphen, blank, dot, comma, apostrophe and "&"
  private ArrayList<String> answerChars; // every character of the answer, as it is typed
  
  public boolean guessed = false; // whether the word is guessed
  public boolean revealed;
  
  public boolean hint1Used;
  
  public boolean locked;
  public int hintCount;
  public int selectedIndex;
  public boolean enabled;
  public int wrongCount;
  public int attempts;
  /**
   * Holds the saved palette letters, one per tile in list order. getCandLett produces this form
   * and restoreLetterTiles splits it back.
   */
  public String candidateLetters;
  public String letterStates; // "|"-separated state of each letter
  public String candidateLetterPositions; // "|"-separated location index of each letter - index 0 based
  public String inputPositions; // "|"-separated group of each letter
  
  /**
   * Set by loadLetterTiles. getCandLett, getLettStates, getCandLettPos and getInputPos all iterate
   * it, so it must be loaded before they are called.
   */
  private ArrayList<LetterTile> letterTiles;
 
  public String baseName;
  protected String answerImage;
  
  public static final Creator<HintProgress> CREATOR = new Creator<HintProgress>() {
    @Override
    public HintProgress createFromParcel(Parcel in) {
      // Always builds a plain HintProgress, so a parcelled subclass comes back without its own
      // fields.
      return new HintProgress(in);
    }

    @Override
    public HintProgress[] newArray(int size) {
      return new HintProgress[size];
    }
  };

  /**
   * Leaves the answer caches null, so they are derived from word on first use.
   */
  public HintProgress() {
    answerLetters = null;
    displayText = null;
    selectedIndex = -1;
    enabled = true;
    attempts = 0;
  }

  /**
   * Only the fields below travel in the parcel. The letter caches and tiles are rebuilt from
   * answer and the saved strings after unparceling.
   */
  public HintProgress(Parcel in) {
    // Reads run in the order of writeToParcel. A boolean is true only when the int read is exactly
    // 1.
    id = in.readInt();
    word = in.readString();
    hint1 = in.readString();
    pictureUrl = in.readString();
    thumbnailUrl = in.readString();
    alias = in.readString();
    imageName = in.readString();
    candidateLetters = in.readString();
    letterStates = in.readString();
    candidateLetterPositions = in.readString();
    inputPositions = in.readString();
    guessed = in.readInt() == 1;
    wrongCount = in.readInt();    
    locked = in.readInt() == 1;
    hintCount = in.readInt();
    enabled = in.readInt() == 1;
    selectedIndex = in.readInt();
    // note: what you write in parcel, must match what you read out of it
    difficultyLevel = in.readInt();
    category = in.readString();  
    source = in.readString();
    skipped = in.readInt() == 1;
    note = in.readString();
    hint1Used = in.readInt() == 1;
    tags = in.readString();
    revealed = in.readInt() == 1;
    isNew = in.readInt() == 1;            
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(id);
    out.writeString(word);
    out.writeString(hint1);
    out.writeString(pictureUrl);
    out.writeString(thumbnailUrl);
    out.writeString(alias);
    out.writeString(imageName);
    out.writeString(candidateLetters);
    out.writeString(letterStates);
    out.writeString(candidateLetterPositions);
    out.writeString(inputPositions);
    // Booleans go out as 1 or 0, the form the Parcel constructor tests with == 1.
    out.writeInt(guessed ? 1 : 0);
    out.writeInt(wrongCount);
    out.writeInt(locked ? 1 : 0);    
    out.writeInt(hintCount);
    out.writeInt(enabled ? 1 : 0);
    out.writeInt(selectedIndex);
    // note: what you write in parcel, must match what you read out of it
    out.writeInt(difficultyLevel);
    out.writeString(category);
    out.writeString(source);
    out.writeInt(skipped ? 1 : 0);
    out.writeString(note);
    out.writeInt(hint1Used ? 1 : 0);
    out.writeString(tags);
    out.writeInt(revealed ? 1 : 0);
    out.writeInt(isNew ? 1 : 0);        
  }

  /**
   * Holds one selectable letter of the palette. Its three ints are saved through the "|"-separated
   * strings, one entry per tile in list order.
   */
  public static class LetterTile {
    protected LetterTile(HintProgress owner) {
      this.owner = owner;
    }
    
    public int state; // state of the letter
    public String letter; // a single letter or digit
    public int position; // current location index of this letter - index 0 based
    public int group; // -1: this letter is not in any group
    public HintProgress owner;
  }
  
  /**
   * Cached on first use, like the other answer-derived values, so word must be set before the
   * first call and not changed after.
   */
  public ArrayList<String> getAnswerChars() {
    if(answerChars == null) {
      // Nothing is filtered here, so separators stay in the list and it can be longer than
      // getLetters().
      String[] allChars = TextHelper.splitLetters(word); 
      answerChars = new ArrayList<String>(Arrays.asList(allChars));
    }  
    return answerChars; 
  }
  
  public ArrayList<String> getLetters() {
    if(answerLetterList == null) {
      String[] allChars = TextHelper.splitLetters(word); 
      answerLetterList = new ArrayList<String>();
      for(String oneLetter : allChars) {
        // A letter is any split character other than these separators and punctuation; digits
        // count as letters.
        if(!oneLetter.equals("~") && !oneLetter.equals("-") && !oneLetter.equals(" ") && !oneLetter.equals(".") && !oneLetter.equals(",") && !oneLetter.equals("'") && !oneLetter.equals("&")) 
          answerLetterList.add(oneLetter);
      }
    }    
  
    // The cached list itself is returned, so a caller that changes it also changes what
    // isSpellableWith checks next.
    return answerLetterList; 
  }
  
  /**
   * Requires loadLetterTiles to have run. The letters are joined in list order, not by position.
   */
  public String getCandLett() {
    String letterText = "";
    for(LetterTile oneCell : letterTiles) {
      letterText += oneCell.letter;  
    }    
    return letterText;
  }
  
  // this is for each letter
  public String getLettStates() {
    // Produces the "|"-separated form that restoreLetterTiles reads back; three tiles in state 1
    // give "1|1|1". The letter tiles must already be loaded.
    String states = "";
    for(int i = 0; i < letterTiles.size(); i++) {
      LetterTile cell = letterTiles.get(i);
      states += cell.state;
      if(i < letterTiles.size() - 1) states += "|";
    }    
    return states;
  }
  
  public String getCandLettPos() {
    // Gives the positions in list order, so freshly created tiles give "0|1|2". restoreLetterTiles
    // parses them back into position.
    String positions = "";
    for(int i = 0; i < letterTiles.size(); i++) {
      LetterTile cell = letterTiles.get(i);
      positions += cell.position;
      if(i < letterTiles.size() - 1) positions += "|";
    }    
    return positions;
  }
  
  public String getInputPos() {
    // Untouched tiles have group -1, so a new three-tile palette gives "-1|-1|-1".
    String groups = "";
    for(int i = 0; i < letterTiles.size(); i++) {
      LetterTile cell = letterTiles.get(i);
      groups += cell.group;
      if(i < letterTiles.size() - 1) groups += "|";
    }    
    return groups;
  }
  
  /**
   * Treats the tiles as a multiset: each matched tile is removed, so a letter that repeats in the
   * answer needs as many tiles. An answer with two O's fails against tiles holding one O. Matching
   * ignores case because pool letters are upper-cased. An answer with no letters always matches.
   */
  private boolean isSpellableWith(ArrayList<LetterTile> givenLetterTiles) {
    // works on a copy of the given letters, removing each letter of the answer from it in turn
    ArrayList<String> correctAnswer = getLetters();  
    // Copies only the letters, so the caller's tiles are left unchanged while matches are removed.
    ArrayList<String> tempLetters = new ArrayList<String>(givenLetterTiles.size());
    for(LetterTile oneTile : givenLetterTiles) tempLetters.add(oneTile.letter);     
   
    int foundCount = 0;
    int foundIndex;
    for(int i = 0; i < correctAnswer.size(); i++) {
      foundIndex = -1; // -1: found none
      String oneCorrectLetter = correctAnswer.get(i);
      for(int j = 0; j < tempLetters.size(); j++) {
        String oneCandidateLetter = tempLetters.get(j); 
        if(oneCandidateLetter.equalsIgnoreCase(oneCorrectLetter)) {      
          foundIndex = j;
          foundCount++;
          break;
        }       
      }
      
      if(foundIndex == -1) {
        // no given letter matches this letter of the answer, so the answer can't be spelled with the given letters
        if(DebugLog.enabled) DebugLog.debug("HintProgress", "checkIfCorrectAnswerExistInGivenLetters(), the passed-in candidate letters does not match the answer - " + correctAnswer);
        return false;
      }
      
      tempLetters.remove(foundIndex); // remove the matched letter
    }   
    
    if(foundCount == correctAnswer.size()) {
      if(DebugLog.enabled) DebugLog.debug("HintProgress", "checkIfCorrectAnswerExistInGivenLetters(), the passed-in candidate letters match the answer - " + correctAnswer);  
      return true;
    }

    return false;
  }  
 
  // restores the saved letters if there are any, and rebuilds them when the answer can't be spelled with them
  public ArrayList<LetterTile> loadLetterTiles(Context context) {
    // Blank or whitespace-only states count as nothing saved.
    if (letterStates == null || letterStates.trim().equals(""))
    {
      // With no saved states, tiles already built stay in place, so repeated calls keep the same
      // letters. With saved states, the tiles are re-read on every call.
      if (letterTiles == null) // first time initializing this instance
        letterTiles = createLetterTiles(context, false);
    }
    else {
      letterTiles = restoreLetterTiles(context);
      
      // Saved tiles that can no longer spell the answer, such as after the answer text has
      // changed, are thrown away and rebuilt.
      if (!isSpellableWith(letterTiles)) {
        // Passes false, so the rebuilt palette uses the full slot count and not the unbound one.
        letterTiles = createLetterTiles(context, false);
      }
    }
    // The stored list itself is returned, so a caller's changes to tile state show up in the next
    // getLettStates, getCandLettPos and getInputPos strings.
    return letterTiles;
  }
  
  // returns a shuffled letter palette     
  public String getLetterPool(Context context) {
    // Passes true, so the palette is sized by the unbound rule unless the palette is minimal. For
    // "CAT" that gives 6 upper-case letters: C, A, T, one random vowel and two random consonants,
    // shuffled.
    ArrayList<String> shuffledLetters = buildLetterPool(context, true);
    StringBuilder output = new StringBuilder();
    for (String oneLetter : shuffledLetters)
    {
      output.append(oneLetter);
    }
    return output.toString();
  }
   
  // returns a new set of letter tiles, each in state 1, at its own position and in no group
  private ArrayList<LetterTile> createLetterTiles(Context context, boolean letterSlotsNotBound) {
    ArrayList<String> poolLetters = buildLetterPool(context, letterSlotsNotBound);
    ArrayList<LetterTile> returnLetterCells = new ArrayList<LetterTile>(poolLetters.size());
    for(int i = 0; i < poolLetters.size(); i++) {
      String oneLetter = poolLetters.get(i);
      LetterTile cell = new LetterTile(this); 
      cell.state = 1;
      cell.letter = oneLetter;
      cell.position = i;
      // A group of -1 means the tile is in no group; the position starts as the tile's index in
      // the pool.
      cell.group = -1;
      returnLetterCells.add(cell);
    }
    
    return returnLetterCells;
  }

  // falls back to new letters when the saved ones are missing or can't be read
  private ArrayList<LetterTile> restoreLetterTiles(Context context) {
    ArrayList<LetterTile> restoredLetters;
    try {
      // Empty saved letters give a fresh palette even when states are present.
      if(candidateLetters == null || candidateLetters.equals("") ) 
        restoredLetters = createLetterTiles(context, false);
      else {         
        // The loop runs over the saved letters. Fewer states, positions or groups than letters, a
        // non-numeric entry or a null string throws and falls into the reset below. Extra entries
        // are ignored.
        ArrayList<String> letters = new ArrayList<String>(Arrays.asList(TextHelper.splitLetters(candidateLetters)));
        // The pipe is escaped because split takes a regular expression, where a bare "|" would
        // split between every character.
        ArrayList<String> states = new ArrayList<String>(Arrays.asList(letterStates.split("\\|")));
        
        ArrayList<String> positions = new ArrayList<String>(Arrays.asList(candidateLetterPositions.split("\\|")));
        ArrayList<String> groups = new ArrayList<String>(Arrays.asList(inputPositions.split("\\|")));
        
        restoredLetters = new ArrayList<LetterTile>(letters.size());
        // Tiles are rebuilt in saved order, so entry i of each string belongs to tile i.
        for(int i = 0; i < letters.size(); i++) {
          LetterTile cell = new LetterTile(this); 
          cell.letter = letters.get(i);
          cell.state = Integer.valueOf(states.get(i));  
          cell.position = Integer.valueOf(positions.get(i));
          cell.group = Integer.valueOf(groups.get(i));
          restoredLetters.add(cell);
        }  
      }    
    }
    catch (Exception ex) {    
      // Any failure while parsing ends in a fresh palette instead of an error for the caller. The
      // saved strings themselves are left as they were.
      DebugLog.e("HintProgress", ex.getMessage());
      ex.printStackTrace();
      
      // the saved letter information is incomplete or invalid, reset it all
      restoredLetters = createLetterTiles(context, false);
     }  
    
    return restoredLetters;
  }  

  public int computeLetterSlots(Context context, boolean letterSlotsNotBound) {
    // A minimal palette always has 12 slots, whatever the unbound flag, and returns before
    // answerLetters is computed.
    if (AppConfig.isMinimalPalette(context)) 
      return 12;
    
    answerLetters = getAnswerLetters();  
    
    int letterSlots = 24;
    
    // These checks run in order and each later match overwrites the earlier one. So more than 24
    // letters get a slot each, 17 to 24 keep 24 slots, 11 to 16 get 16, and 10 or fewer get 14, or
    // 12 on a compact screen or device.
    if(answerLetters.length() > 24) letterSlots = answerLetters.length();    
    if(answerLetters.length() <= 16) letterSlots = 16;    
    if(answerLetters.length() <= 10) letterSlots = !AppConfig.isCompactScreen(context) && !AppConfig.isCompactDevice(context) ? 14 : 12;
    if(answerLetters.length() <= 6) letterSlots = AppConfig.isCompactScreen(context) || AppConfig.isCompactDevice(context) ? 12 : 14;
    
    // The unbound count is the answer length with a floor of 6: a 3-letter answer gives 6 slots,
    // and a 9-letter answer gives 9.
    if(letterSlotsNotBound) {
      letterSlots = answerLetters.length() <= 6 ? 6 : answerLetters.length();
    }
    
    return letterSlots;
  }
  
  // returns all letters this word have
  public String getAnswerLetters() {
    if (answerLetters == null) {
      // Built from getLetters, so separators and punctuation never appear in it.
      answerLetters = TextHelper.joinLetters(getLetters());
    }
    return answerLetters;
  }  
  
  public String getDisplayText() {
    if (displayText == null) {
      // A break after a hyphen joins the parts with neither sign, and other breaks become a blank:
      // "AB-~CD" gives "ABCD" and "AB~CD" gives "AB CD". The result is cached, so later changes to
      // answer are not reflected.
      displayText = word.replaceAll("-~", "");
      displayText = displayText.replaceAll("~", " ");
    }
    return displayText;
  }
  
  // the answer's letters, filled up to the number of letter slots with random vowels and consonants, in shuffled order
  private ArrayList<String> buildLetterPool(Context context, boolean letterSlotsNotBound) {          
    answerLetters = getAnswerLetters();
    
    // The flag is passed on as letterSlotsNotBound. So the shuffled palette string is sized by the
    // unbound rule, while tiles from createLetterTiles use the palette size. The pool is shuffled
    // in both cases.
    int remainingSlots = computeLetterSlots(context, letterSlotsNotBound) - answerLetters.length(); // remaining slots for extra palette letters
    
    // An odd remainder goes to consonants. A 5-letter answer in 14 slots leaves 9 free slots,
    // giving 4 vowels and 5 consonants.
    int vowels = remainingSlots / 2;
    
    // A count of 0 gives an empty array, so an answer that fills every slot gets no fillers.
    String[] vowelLetters = pickRandom(vowels, VOWELS);
    int consonants = remainingSlots - vowels;
    String[] consonantLetters = pickRandom(consonants, CONSONANTS);
    
    // The answer's letters are appended after the fillers, so the pool holds each of them at least
    // once, which isSpellableWith later checks.
    String[] wordLetters = TextHelper.splitLetters(answerLetters);
    // Arrays.asList over a null-filled array gives a list that already holds its full length, so
    // the set calls below can place letters by index. A list made only with a capacity would be
    // empty, and set would throw.
    ArrayList<String> allLetters = new ArrayList<String>(Arrays.asList(new String[vowelLetters.length + consonantLetters.length + wordLetters.length]));
    // copySize is where the next block starts: vowels fill the front, consonants follow, and the
    // answer letters come last, before the shuffle mixes them.
    int copySize = 0;
    for(int i = 0; i < vowelLetters.length; i++) {
      // Upper-casing every letter is why isSpellableWith compares without case against the answer.
      allLetters.set(i + copySize, vowelLetters[i].toUpperCase());
    }
    
    copySize += vowelLetters.length;
    for(int i = 0; i < consonantLetters.length; i++) {
      allLetters.set(i + copySize, consonantLetters[i].toUpperCase());
    }
    
    copySize += consonantLetters.length;
    for(int i = 0; i < wordLetters.length; i++) {
      allLetters.set(i + copySize, wordLetters[i].toUpperCase());
    }
    
    // Collections.shuffle uses its own random source, so each call gives a different order.
    Collections.shuffle(allLetters);
    
    return allLetters;
  }
  
  /**
   * Picks with replacement, so the same letter can be chosen more than once. A size of 0 returns
   * an empty array.
   */
  private static String[] pickRandom(int size, String[] keys) {
    String[] chosen = new String[size];
    
    Random rand = new Random();
    for(int i = 0; i < size; i++) {
      // nextInt(keys.length) returns 0 to length-1, so every letter of the array can be picked.
      int index = rand.nextInt(keys.length);
      chosen[i] = keys[index];
    }
    
    return chosen;  
  } 
  
  public String getImageName() {
    // Falls back to "_" plus the id when no image name was loaded.
    return imageName != null ? imageName : getBaseName();
  }
  
  public String getThumbName() {
    // Thumbnails always use the base name, even when imageName is set.
    return getBaseName();
  }
  
  public String getBaseName() {
    // Word id 7 gives "_7" and the cropped key "_7_c". The key is cached, so a later
    // change of id keeps the old key.
    if(baseName == null) {
      baseName = "_" + id;
    }
    
    return baseName;
  }
  
  public String getAnswerImage() {
    if(answerImage == null) {
      answerImage = "_" + id + "_c";
    }
    return answerImage;
  }
  
  public boolean hasWordBreak() {
    // Checks the raw answer, so a hyphen-joined break "-~" counts as a break too.
    return word.indexOf("~") != -1;
  }
  
  // maps the category to a localized name; unknown categories are returned in lower case
  public String getCategoryName(Context context) {
    String categoryName;
    
    // A missing category is shown as a celebrity.
    if(category == null)
      categoryName = context.getString(R.string.category_celebrity);
    else {
      String input = category.toLowerCase();
      // Matching is by prefix of the lower-cased category, so "tv" and anything starting with it
      // map to the film name.
      if(input.startsWith("famous")) categoryName = context.getString(R.string.category_celebrity);
      else if(input.startsWith("tv")) categoryName = context.getString(R.string.category_film);
      else if(input.startsWith("city")) categoryName = context.getString(R.string.category_city);
      else if(input.startsWith("countr")) categoryName = context.getString(R.string.category_country);
      else if(input.startsWith("brand")) categoryName = context.getString(R.string.category_brand);
      else if(input.startsWith("character")) categoryName = context.getString(R.string.category_character);
      else categoryName = input;
    }
    
    return categoryName;
  }
}
