package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.Context
import android.net.Uri
import com.ximalaya.ting.kid.R

/**
 * Raw sounds of the example-class screens.
 */
object ExampleClassSounds {

    fun sectionClick(context: Context): Uri {
        return ExampleDialogConfig.resourceUri(context, R.raw.example_section_click)
    }
}
