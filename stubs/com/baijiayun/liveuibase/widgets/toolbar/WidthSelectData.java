// Stands in for the live UI SDK's stroke-width choice (its SDK is not served by any registry): what
// the toolbar's width chooser hands to the room's drawing board.
package com.baijiayun.liveuibase.widgets.toolbar;

public class WidthSelectData {
}
