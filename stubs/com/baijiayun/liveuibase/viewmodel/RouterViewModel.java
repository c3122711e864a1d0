// Stands in for the live UI SDK's activity-scoped view model that the room's screens share (its SDK
// is not served by any registry). Only the class itself is asked for so far: screens of one
// activity get the same instance from a ViewModelProvider.
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.ViewModel;

public class RouterViewModel extends ViewModel {
}
