/*
 * Adds nothing and inherits all of its sharing behaviour from QqShareDestination.
 */
package app.share;

public class QqShareDestinationVariant extends QqShareDestination{

    public QqShareDestinationVariant(IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }
}
