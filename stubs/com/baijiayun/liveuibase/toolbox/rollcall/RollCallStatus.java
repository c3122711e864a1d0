// Stands in for the live UI SDK's roll call states (its SDK is not served by any registry): none yet,
// being set up, running, cooling down before the next one, ended.
package com.baijiayun.liveuibase.toolbox.rollcall;

public enum RollCallStatus {
    None, Start, Going, CoolDown, End
}
