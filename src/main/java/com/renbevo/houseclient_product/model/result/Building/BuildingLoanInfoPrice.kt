/*
 * Carries loan calculation figures as nullable Doubles that all default to 0.0 until set.
 */
package com.renbevo.houseclient_product.model.result.Building

open class BuildingLoanInfoPrice{
    //	总利息
    var interestTotal: Double? = 0.0
    //第一个月月供
    var monthPrice: Double? = 0.0
    //贷款总额
    var loanTotal: Double? = 0.0
    //月供基数
    var monthPriceBase: Double? = 0.0
    //	月供递减额
    var monthDelPrice: Double? = 0.0

}
