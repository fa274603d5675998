package app.data.mapper

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import uz.onlinetaxi.client.R

/**
 * The ways the client pays, as the app keeps them. The server names each by type (see
 * PaymentMethodDto.toPaymentMethod); label is that type.
 */
object ApiModels {

    sealed class PaymentMethod(
        val label: String,
        val id: Long?,
        val name: String?,
        val flag: Boolean?
    ) : Parcelable {

        val type
            get() = label

        /** The icon of the method's kind. */
        val iconRes: Int
            get() = when (this) {
                is CashAccount -> R.drawable.ic_payment_cash
                is PersonalAccount -> R.drawable.ic_payment_account
                is ExternalPaymentMethod -> R.drawable.ic_payment_external
                is CardMethod -> if (label == "contractor") R.drawable.ic_payment_contractor else R.drawable.ic_payment_card
            }

        /** The name of the method's kind. */
        val titleRes: Int
            get() = when (this) {
                is CashAccount -> R.string.payment_method_cash
                is PersonalAccount -> R.string.payment_method_personal_account
                is ExternalPaymentMethod -> R.string.payment_method_external
                is CardMethod -> if (label == "contractor") R.string.payment_method_contractor else R.string.payment_method_card
            }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(javaClass.simpleName)
            dest.writeString(label)
            dest.writeValue(id)
            dest.writeString(name)
            dest.writeValue(flag)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PaymentMethod> {
                override fun createFromParcel(source: Parcel): PaymentMethod {
                    val kind = source.readString()
                    val label = source.readString()!!
                    val id = source.readValue(Long::class.java.classLoader) as Long?
                    val name = source.readString()
                    val flag = source.readValue(Boolean::class.java.classLoader) as Boolean?
                    return when (kind) {
                        "CashAccount" -> CashAccount()
                        "PersonalAccount" -> PersonalAccount(
                            source.readInt(),
                            source.readFloat(),
                            source.createStringArrayList(),
                            source.readSerializable() as BigDecimal
                        )
                        "BankCard" -> BankCard(flag, id, name)
                        "PrepaidCard" -> PrepaidCard(flag, id, name)
                        "LoanAccount" -> LoanAccount(flag, id, name)
                        "CreditCard" -> CreditCard(flag, id, name)
                        "ExternalPaymentMethod" -> ExternalPaymentMethod(label, id, name)
                        "ReplenishmentMethod" -> ReplenishmentMethod(label, id, name)
                        else -> CardMethod(flag, id, name, label)
                    }
                }

                override fun newArray(size: Int) = arrayOfNulls<PaymentMethod>(size)
            }
        }
    }

    class CashAccount : PaymentMethod("cash", null, null, null)

    /**
     * The client's own account at the service; taxPercent and fieldTypes come from the server's
     * personal account settings.
     */
    class PersonalAccount(
        val priority: Int = 1,
        val taxPercent: Float = 12f,
        val fieldTypes: List<String>? = null,
        val balance: BigDecimal = BigDecimal.ZERO
    ) : PaymentMethod("personalAccount", null, null, null) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(priority)
            dest.writeFloat(taxPercent)
            dest.writeStringList(fieldTypes)
            dest.writeSerializable(balance)
        }
    }

    /** A contractor's account, and the base of the bank cards. */
    open class CardMethod(flag: Boolean?, id: Long?, name: String?, label: String = "contractor") :
        PaymentMethod(label, id, name, flag)

    class BankCard(flag: Boolean?, id: Long?, name: String?) : CardMethod(flag, id, name, "credit_card")

    class PrepaidCard(flag: Boolean?, id: Long?, name: String?) : CardMethod(flag, id, name, "credit_card")

    class LoanAccount(flag: Boolean?, id: Long?, name: String?) : CardMethod(flag, id, name, "credit_card")

    class CreditCard(flag: Boolean?, id: Long?, name: String?) : CardMethod(flag, id, name, "credit_card")

    /** A payment service outside the app, used to pay a debt. */
    open class ExternalPaymentMethod(label: String, id: Long?, name: String?) : PaymentMethod(label, id, name, null) {
        /** The service's own name, as the server gives it. */
        val title: String
            get() = name.orEmpty()

        /** The kind of the service, as the server names it. */
        val subtitle: String
            get() = label
    }

    /** A way to top up the personal account. */
    class ReplenishmentMethod(label: String, id: Long?, name: String?) : ExternalPaymentMethod(label, id, name)
}
