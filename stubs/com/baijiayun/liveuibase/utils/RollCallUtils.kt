// Stands in for the live UI SDK's roll call state holder (its SDK is not served by any registry): the
// state of the room's roll call, kept while the teacher's roll call window comes and goes.
package com.baijiayun.liveuibase.utils

import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus

var rollCallStatus: RollCallStatus? = RollCallStatus.None
