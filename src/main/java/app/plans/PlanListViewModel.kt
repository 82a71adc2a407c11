package app.plans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.d0_2
import androidx.lifecycle.i0_2

import com.mirorix.malus.plugin.payment.PurchasePlanList

/**
* wrap plansLazy list to live data.
*/

class PlanListViewModel : ViewModel() {

   /**
    * Created on first access only, already holding an empty list.
    */
   private val plansLazy : Lazy<i0_2<List<PurchasePlanList>>> = lazy {
        createPlans()
   }

   private val mutablePlans : i0_2<List<PurchasePlanList>>
           get() = plansLazy.value

   private fun createPlans(): i0_2<List<PurchasePlanList>> {
       val liveData = i0_2<List<PurchasePlanList>>()
       liveData.p(listOf())
       return liveData
   }

    private var planId: String = ""

    fun getPlanId():String = planId

    /**
     * A null value counts as having no plans, as does an empty list.
     */
    fun hasPlans():Boolean  = mutablePlans.f()?.isNotEmpty() ==true

    fun getPlans(): d0_2<List<PurchasePlanList>> = mutablePlans

    /**
     * The list and the id are reset together so neither outlives the other.
     */
    fun clearPlans(){
        mutablePlans.n(listOf())
        planId = ""
    }

   fun setPlans(productions: PurchasePlanList) {
        mutablePlans.n(productions.plans)
        planId = productions.defaultCurrency
    }
}
