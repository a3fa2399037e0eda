/*
 * Holds shared static style resources: a text colour and the text style of the candidate input
 * buttons.
 */
package veldetec.icon.pop.quiz.common.util;

import veldetec.icon.pop.quiz.common.R;

public class Gtb5Config {

    public static  int  textRes            = R.color.brown_3       ;
    public static  int  candInputButtonsTextStyle            = R.style.candButtonTextNoShadow       ;


}
