/*
 * Pairs the available textbook terms with the available textbook grades.
 */
package com.ximalaya.ting.kid.domain.model.column

data class AllTextBookGradeAndTerm(
    val terms: List<TextBookTerm>,
    val grades: List<TextBookGrade>
)
