/*
 * Kotlinx-serializable model of a limit FAQ that nests a short title-and-text summary beside one
 * titled group of question items.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class LimitFaq(
    val shortInfo: ShortInfo,
    val questions: Question
) {
    @Serializable
    data class ShortInfo(
        val title: String,
        val text: String
    )

    @Serializable
    data class Question(
        val title: String,
        val items: List<QuestionItem>
    ) {
        /**
         * Each list entry pairs its text with an icon given as a string.
         */
        @Serializable
        data class QuestionItem(
            val text: String,
            val icon: String
        )
    }
}
