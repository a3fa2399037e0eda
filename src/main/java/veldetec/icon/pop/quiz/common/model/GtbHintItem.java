package veldetec.icon.pop.quiz.common.model;

/**
 * A brand of GtbDb1 and GtbDb2, with its image name and category.
 */
public class GtbHintItem extends HintProgress {
}
