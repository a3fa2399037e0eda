/*
 * Returns a fixed string only for id 2, else "nocode".
 */
package veldetec.icon.pop.quiz.common.resource;

public class CodeStrings {
    public static String getCodeString(int id) {
        if (id + 2 == 4) return "&acmeplay*";
        return "nocode";
    }
}
