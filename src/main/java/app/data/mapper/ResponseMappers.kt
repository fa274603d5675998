package app.data.mapper

import app.booking.model.CategoryEntity
import app.booking.model.GroupEntity
import app.booking.model.ItemEntity
import app.booking.model.SettingsEntity
import app.data.mapper.ApiModels.PersonalAccount
import app.model2.Amount
import app.model2.FlagValue
import app.model2.QuestionWithSuggestions
import app.model2.Suggestion

/**
 * A tax percent that does not parse as a number, such as "" or "abc", gives 12.
 */
fun SettingsEntity.toPersonalAccount() = PersonalAccount(
    taxPercent = taxPercent.toFloatOrNull() ?: 12f,
    fieldTypes = fieldTypes,
    balance = balance
)

/**
 * Each answer becomes an unselected row; a question with several answers allowed gives rows of
 * view type 1, otherwise 0.
 */
fun GroupEntity.toQuestionWithSuggestions(): QuestionWithSuggestions {
    val viewType = if (multichoice) 1 else 0
    return QuestionWithSuggestions(
        id = viewType,
        question = question,
        suggestions = ArrayList(suggestions.map { Suggestion(title = it, isSelected = false, viewType = viewType) })
    )
}

/** The bonus amount an activated promo code gave. */
fun CategoryEntity.toUiModel() = Amount(category)

/** Whether the first screen offers the loyalty program. */
fun ItemEntity.toUiModel() = FlagValue(item)
