// Stands in for the live UI SDK's drawing-colour choice (its SDK is not served by any registry): what
// the toolbar's colour chooser hands to the room's drawing board.
package com.baijiayun.liveuibase.widgets.toolbar;

public class ColorSelectData {
}
