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
    * Created on first access only, already holding an empty list.
    */
   private val plansLazy : Lazy<MutableLiveData<List<PurchasePlan>>> = lazy {
        createPlans()
   }

   private val mutablePlans : MutableLiveData<List<PurchasePlan>>
           get() = plansLazy.value

   private fun createPlans(): MutableLiveData<List<PurchasePlan>> {
       val liveData = MutableLiveData<List<PurchasePlan>>()
       liveData.value = listOf()
       return liveData
   }

    private var planId: String = ""

    fun getPlanId():String = planId

    /**
     * A null value counts as having no plans, as does an empty list.
     */
    fun hasPlans():Boolean  = mutablePlans.value?.isNotEmpty() ==true

    fun getPlans(): LiveData<List<PurchasePlan>> = mutablePlans

    /**
     * The list and the id are reset together so neither outlives the other.
     */
    fun clearPlans(){
        mutablePlans.postValue(listOf())
        planId = ""
    }

   fun setPlans(productions: PurchasePlanList) {
        mutablePlans.postValue(productions.plans)
        planId = productions.defaultCurrency
    }
}
