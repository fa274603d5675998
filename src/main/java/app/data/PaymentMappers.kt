/*
 * Defines RxJava Function objects that turn booking entities and DTOs into app models, for use as
 * map steps in reactive chains. Each mapper holds no state and builds new objects on every call.
 * The two copy mappers use the ArrayList copy constructor, so the result is a new list holding the
 * same elements. The group mapper marks every suggestion unselected, and a multichoice group gets
 * id 1 with viewType 1 on each suggestion, otherwise 0.
 */
package app.data

import app.booking.model.CategoryEntity
import app.booking.model.GroupEntity
import app.booking.model.ItemEntity
import app.booking.model.PaymentMethodDto
import app.booking.model.SettingsEntity
import app.data.mapper.ApiModels.PersonalAccount
import app.data.mapper.toPaymentMethod
import app.model2.Amount
import app.model2.FlagValue
import app.model2.QuestionWithSuggestions
import app.model2.Suggestion
import io.reactivex.rxjava3.functions.Function

/**
 * Маппер из [SettingsEntity] в [PersonalAccount].
 * Если значение не является числом, используется 12.
 */
val SETTINGS_TO_CONFIG = Function<SettingsEntity,
        PersonalAccount>{ settingsEntity ->

    val fieldTypes = settingsEntity.fieldTypes

    // The string is parsed twice, once to test it and once to convert it. For example, "abc" or an
    // empty string yields 12f, while "7.5" yields 7.5f.
    val taxPercent = if (settingsEntity.taxPercent.toFloatOrNull() == null) {
        12f
    } else {
        settingsEntity.taxPercent.toFloat()
    }

    // fieldTypes passes through unchanged; only taxPercent is converted.
    PersonalAccount(
        taxPercent = taxPercent,
        fieldTypes = fieldTypes
    )
}

/**
 * Маппер из [CategoryEntity] в [Amount].
 */
val CATEGORY_TO_ITEM = Function<CategoryEntity,
        Amount>{ categoryEntity ->

    Amount(
        amount = categoryEntity.category
    )
}

/**
 * Маппер из [ItemEntity] в [FlagValue].
 */
val ITEM_WRAPPER = Function<ItemEntity,
        FlagValue>{ itemEntity ->

    FlagValue(
        flag = itemEntity.item
    )
}

/**
 * Копирующий маппер для [ArrayList].
 */
val COPY_ITEMS = Function<ArrayList<Any>,
        ArrayList<Any>>{ list ->

    ArrayList(
        list
    )
}

/**
 * Копирующий маппер для [ArrayList].
 */
val COPY_LIST = Function<ArrayList<Any>,
        List<Any>>{ list ->

    ArrayList(
        list
    )
}

/**
 * Маппер из списка [PaymentMethodDto] в список способов оплаты.
 */
val PAYMENT_METHODS = Function { paymentMethodList: List<PaymentMethodDto> ->
    paymentMethodList.map(
        transform = PaymentMethodDto::toPaymentMethod
    )
}

/**
 * Маппер из списка [GroupEntity] в список [QuestionWithSuggestions].
 */
val PAYMENT_GROUPS =  Function<List<GroupEntity>,
        List<QuestionWithSuggestions>>{ groups ->
    groups.map(
        transform = { group ->

            val suggestions = group.suggestions.map(
                transform = { groupItem ->
                    Suggestion(
                        title = groupItem,
                        isSelected = false,
                        viewType = if (group.multichoice) 1 else 0
                    )
                }
            )

            QuestionWithSuggestions(
                id = if (group.multichoice) 1 else 0,
                question = group.question,
                suggestions = ArrayList(suggestions)
            )
        }
    )
}
