// Stand-in for the live SDK's chat expression (emoji) model interface (the SDK core is not part of
// this build): the members that the project's LPExpressionModel implements.
package com.baijiayun.livebase.widgets.emoji;

public interface IExpressionModel {
    String getBoxName();

    String getKey();

    String getName();

    String getNameEn();

    String getUrl();
}
