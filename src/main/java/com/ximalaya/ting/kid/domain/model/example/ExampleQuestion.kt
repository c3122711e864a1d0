/*
 * Holds one example question's media position, type codes, topic and answer choices, and treats
 * gradeType 2 as an English voice evaluation.
 */
package com.ximalaya.ting.kid.domain.model.example

class ExampleQuestion {
    
    var id: Long = 0
    var type: Int = 0
    var coverPath: String? = null
    var playPoint: Long = 0
    var questionType: Int = 0
    var answerType: Int = 0
    
    var question: ExampleTopic? = null
    var answer: List<ExampleChoice>? = null
    
    var gradeType: Int = 0
    var sortIndex: Int = 0
    
    // 英语语音测评
    fun isEnVoiceTest() = gradeType == 2
    
    /**
     * The text leaves out gradeType and sortIndex, so two questions that differ only in those
     * fields print the same.
     */
    override fun toString(): String {
        return "ExampleQuestion(id=$id, type=$type, coverPath=$coverPath, playPoint=$playPoint, questionType=$questionType, answerType=$answerType, question=$question, answer=$answer)"
    }

}
