/*
 * Models a quiz as a resource id plus its questions, and a user's Answers to it as a resource id,
 * an optional answer list and a star count. Every type implements Parcelable by hand. Each
 * writeToParcel writes its fields in a fixed order, and the matching CREATOR must read them back
 * in exactly that order, so any change to one side needs the same change on the other. Quiz writes
 * each question with writeParcelable, which stores the concrete class so SimpleQuestion and
 * ImageQuestion come back through their own CREATORs. Answers, Answer and Option are written
 * inline with no class tag.
 */
package com.ximalaya.ting.kid.domain.model.course

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.UserId

@SuppressLint("ParcelCreator")
data class Quiz(
    val resId: ResId,
    val questions: List<Question>
) : Parcelable {

    /**
     * A null answers list means no answer list is held, which is distinct from an empty list;
     * stars defaults to 0.
     */
    data class Answers(
        val userId: UserId,
        val resId: ResId,
        val answers: List<Answer>? = null,
        val stars: Int = 0
    ) : Parcelable {

        /**
         * This is true even for an empty list, because only null counts as having no answers.
         */
        fun hasAnswers() = answers != null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            userId.writeToParcel(out, flags)
            resId.writeToParcel(out, flags)
            // A 0/1 presence flag comes before the list so null and empty survive the round trip
            // as different values: null writes 0, while an empty list writes 1 then a size of 0.
            if (answers == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(answers.size)
                for (answer in answers) {
                    answer.writeToParcel(out, flags)
                }
            }
            // Stars come last, so the reader must consume the whole optional list before it
            // reaches them.
            out.writeInt(stars)
        }

        data class Answer(
            val index: Long,
            val label: String
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The layout is a long index followed by the label string; the reader asserts the
             * label is non-null.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeLong(index)
                out.writeString(label)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
                    override fun createFromParcel(source: Parcel): Answer {
                        return Answer(source.readLong(), source.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Answer?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Answers> = object : Parcelable.Creator<Answers> {
                override fun createFromParcel(source: Parcel): Answers {
                    val userId = UserId.CREATOR.createFromParcel(source)
                    val resId = ResId.CREATOR.createFromParcel(source)
                    // This reads the presence flag, and any nonzero value is taken to mean the
                    // count and items follow.
                    val answers: List<Answer>? = if (source.readInt() == 0) {
                        null
                    } else {
                        val size = source.readInt()
                        mutableListOf<Answer>().apply {
                            // The count read just before drives how many Answer records are
                            // consumed, so it must match what the writer wrote.
                            repeat(size) {
                                add(Answer.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                    val stars = source.readInt()
                    return Answers(userId, resId, answers, stars)
                }

                override fun newArray(size: Int): Array<Answers?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * This is the shared shape of a question; each subclass writes its own layout, and Quiz relies
     * on the class tag to choose the reader.
     */
    abstract class Question : Parcelable {

        abstract val index: Long
        abstract val question: String

        /**
         * Position is declared in the class body rather than in a constructor, so it is not
         * parceled and resets to 0 after a round trip. It also takes no part in the subclasses'
         * data-class equals and hashCode.
         */
        var position: Int = 0

        abstract val options: List<Option>

        abstract val analysis: String

        data class Option(
            val label: String,
            val option: String,
            val isAnswer: Boolean
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(label)
                out.writeString(option)
                // The boolean is stored as an int, and on reading any nonzero value becomes true.
                out.writeInt(if (isAnswer) 1 else 0)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Option> =
                    object : Parcelable.Creator<Option> {
                        override fun createFromParcel(source: Parcel): Option {
                            return Option(
                                source.readString()!!,
                                source.readString()!!,
                                source.readInt() != 0
                            )
                        }

                        override fun newArray(size: Int): Array<Option?> {
                            return arrayOfNulls(size)
                        }
                    }
            }
        }
    }

    data class SimpleQuestion(
        override val index: Long,
        override val question: String,
        override val options: List<Question.Option>,
        override val analysis: String
    ) : Question() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The layout is index, question text, option count, each option inline, then analysis;
            // the CREATOR below reads it back in that order.
            out.writeLong(index)
            out.writeString(question)
            out.writeInt(options.size)
            for (option in options) {
                option.writeToParcel(out, flags)
            }
            out.writeString(analysis)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SimpleQuestion> =
                object : Parcelable.Creator<SimpleQuestion> {
                    override fun createFromParcel(source: Parcel): SimpleQuestion {
                        val index = source.readLong()
                        val question = source.readString()!!
                        val size = source.readInt()
                        val options = mutableListOf<Question.Option>().apply {
                            repeat(size) {
                                add(Question.Option.CREATOR.createFromParcel(source))
                            }
                        }
                        val analysis = source.readString()!!
                        return SimpleQuestion(index, question, options, analysis)
                    }

                    override fun newArray(size: Int): Array<SimpleQuestion?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class ImageQuestion(
        override val index: Long,
        val imagePath: String,
        override val question: String,
        override val options: List<Question.Option>,
        override val analysis: String
    ) : Question() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // ImageQuestion writes imagePath right after index, unlike SimpleQuestion. The two
            // layouts are told apart only by the class tag that Quiz.writeToParcel stores.
            out.writeLong(index)
            out.writeString(imagePath)
            out.writeString(question)
            out.writeInt(options.size)
            for (option in options) {
                option.writeToParcel(out, flags)
            }
            out.writeString(analysis)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageQuestion> =
                object : Parcelable.Creator<ImageQuestion> {
                    override fun createFromParcel(source: Parcel): ImageQuestion {
                        val index = source.readLong()
                        val imagePath = source.readString()!!
                        val question = source.readString()!!
                        val size = source.readInt()
                        val options = mutableListOf<Question.Option>().apply {
                            repeat(size) {
                                add(Question.Option.CREATOR.createFromParcel(source))
                            }
                        }
                        val analysis = source.readString()!!
                        return ImageQuestion(index, imagePath, question, options, analysis)
                    }

                    override fun newArray(size: Int): Array<ImageQuestion?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        resId.writeToParcel(out, flags)
        // The count is written first so the reader knows how many tagged questions to read.
        out.writeInt(questions.size)
        for (question in questions) {
            // writeParcelable stores the concrete class name before the fields, so a question of
            // any subclass can be rebuilt by that class's CREATOR.
            out.writeParcelable(question, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Quiz {
                return Quiz(ResId.CREATOR.createFromParcel(source),
                    mutableListOf<Question?>().apply {
                        repeat(source.readInt()) {
                            // readParcelable uses Quiz's class loader to resolve the stored class
                            // name. Its result is nullable, so the items are collected as
                            // Question? and the list is cast to List<Question>.
                            add(source.readParcelable(Quiz::class.java.classLoader))
                        }
                    } as List<Question>
                )
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }
        }
    }
}
