/*
 * Holds the purchase plan list as LiveData and a default currency kept as a plain field, updated
 * and cleared together by setPlans and clearPlans.
 */
package app.plans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mirorix.malus.plugin.payment.PurchasePlan
import com.mirorix.malus.plugin.payment.PurchasePlanList

/**
* wrap plansLazy list to live data.
*/

class PlanListViewModel : ViewModel() {

   /**
    * The LiveData is created on first access to mutablePlans, so every getter shares one instance.
    */
   private val plansLazy : Lazy<MutableLiveData<List<PurchasePlan>>> = lazy {
        createPlans()
   }

   private val mutablePlans : MutableLiveData<List<PurchasePlan>>
           get() = plansLazy.value

   private fun createPlans(): MutableLiveData<List<PurchasePlan>> {
       val liveData = MutableLiveData<List<PurchasePlan>>()
       // Seeding an empty list means observers and hasPlans start from an empty list, never null.
       liveData.value = listOf()
       return liveData
   }

    private var defaultCurrency: String = ""

    fun getDefaultCurrency():String = defaultCurrency

    fun hasPlans():Boolean  = mutablePlans.value?.isNotEmpty() ==true

    fun getPlans(): LiveData<List<PurchasePlan>> = mutablePlans

    /**
     * The list and the currency are reset together so neither outlives the other.
     */
    fun clearPlans(){
        mutablePlans.postValue(listOf())
        defaultCurrency = ""
    }

   fun setPlans(productions: PurchasePlanList) {
        // postValue applies the list later on the main thread, so getDefaultCurrency can already
        // return the new currency while getPlans still holds the old list.
        mutablePlans.postValue(productions.plans)
        defaultCurrency = productions.defaultCurrency
    }
}
