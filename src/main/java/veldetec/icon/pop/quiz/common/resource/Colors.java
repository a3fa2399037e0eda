/*
 * Exposes two static color resource ids, copied from ResourceIds when the class loads.
 */
package veldetec.icon.pop.quiz.common.resource;

public class Colors {
    public static int brownColor = veldetec.icon.pop.quiz.common.ResourceIds.ColorIds.brown_3;
    public static int candButtonTextNoShadowColor = veldetec.icon.pop.quiz.common.ResourceIds.ButtonColorIds.candButtonTextNoShadow;
}
