// Stands in for the score-source type of the speech evaluation engine SDK (not served by any
// registry): which language's resources an evaluation uses.
package model;

public enum ShareType {
    SOURCE_BOTN,
    SOURCE_CH,
    SOURCE_EN
}
